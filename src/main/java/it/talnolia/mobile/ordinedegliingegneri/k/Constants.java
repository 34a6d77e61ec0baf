/*
 * Per-city build configuration: the compile-time selector BASE_URL_FROM_CITTA chooses the server
 * address, images, icon, theme, color and display name that the static getters return. Each getter
 * switches on that selector separately. The integer codes name the selectable organisations, and
 * 100 is reserved for a demo setup. The getters cover different sets of codes, so an unlisted code
 * gets a per-getter fallback: a demo resource, a generic one, or zero. DEFAULT_COORDINATES maps
 * every defined code to a map position and is filled once at class initialisation.
 */
package it.talnolia.mobile.ordinedegliingegneri.k;

import com.google.android.gms.maps.model.LatLng;

import it.talnolia.mobile.ordinedegliingegneri.R;

import java.util.HashMap;
import java.util.Map;

public class Constants
{
    public static final boolean DEBUG = false;

    // Posizione di valori (sola lettura)
    public static final int LOCALE = 0;
    /**
     * City codes run from 1 to 18 after LOCALE at 0. They serve both as switch labels and as keys
     * of DEFAULT_COORDINATES, so each must stay distinct from the others and from DEMO.
     */
    public static final int PISTOIA = 1;
    public static final int PISA = 2;
    public static final int MASSA = 3;
    public static final int MILANO = 4;
    public static final int LA_SPEZIA = 5;
    public static final int LUCCA = 6;
    public static final int SIENA = 7;
    public static final int FROSINONE = 8;
    public static final int CHIETI = 9;
    public static final int BRINDISI = 10;
    public static final int PESCARA = 11;
    public static final int BARI = 12;
    public static final int BOLOGNA = 13;
    public static final int RIMINI = 14;
    public static final int FIRENZE = 15;
    public static final int LECCE = 16;
    public static final int CAGLIARI = 17;
    public static final int FOGGIA = 18;

    // Demo Mode: Attiva demo mode
    public static final int DEMO = 100;

    // Città per cui viene compilata l'app
    private static final int BASE_URL_FROM_CITTA = BOLOGNA;


    /************
     * METODI   *
     */
    public static String getBaseUrl()
    {
        String url = "";
        // The selector is a compile-time constant, so a given build only ever takes one branch;
        // with BOLOGNA it returns the Bologna address.
        switch (BASE_URL_FROM_CITTA)
        {
            case DEMO:
                url = "http://ente100.example/ISFormazione-Gestionale/v1/";
                break;
            case BARI:
                url = "https://ente12.example/ISFormazione-Bari/v1/";
                break;
            case PESCARA:
                url = "https://ente11.example/ISFormazione-Pescara/v1/";
                break;
            case BOLOGNA:
                url = "https://ente13.example/ISFormazione-Bologna/v1/";
                break;
            case FIRENZE:
                url = "https://ente15.example/ISFormazione-Firenze/v1/";
                break;
            case RIMINI:
                url = "https://ente14.example/ISFormazione-Rimini/v1/";
                break;
            case LECCE:
                url = "https://ente16.example/ISFormazione-Lecce/v1/";
                break;
            case CAGLIARI:
                url = "https://ente17.example/ISFormazione-Cagliari/v1/";
                break;
            case FOGGIA:
                url = "https://ente18.example/ISFormazione-Foggia/v1/";
                break;
            // Same address as the DEMO case, so codes without their own case, such as PISA or
            // LOCALE, are served by the demo address. Every returned address ends in a slash so
            // that paths can be appended.
            default:
                url = "http://ente100.example/ISFormazione-Gestionale/v1/";
        }
        return url;
    }

    /**
     * Fixed address that, unlike getBaseUrl, does not depend on BASE_URL_FROM_CITTA.
     */
    public static final String BASE_URL_IMMAGINE = "http://immagini.example/";

    /**
     * Appends the course page path to the selected base address and fills in idCorso as a decimal;
     * with idCorso 42 the result ends in dettagli-corso.xhtml?idCorso=42.
     */
    public static String getUrlIscrizioneCorso(Integer idCorso)
    { return String.format(getBaseUrl() + "faces/dettagli-corso.xhtml?idCorso=%d", idCorso); }

    public static int getBackgroundColorTextApp()
    {
        // Returns the primary color for every build; the selector is not consulted.
        return R.color.colorPrimary;
    }

    public static int getImageCityApp()
    {
        // Generic image kept by codes without a case: LOCALE, DEMO, LECCE and the cities from
        // PISTOIA to BRINDISI. Only seven cities replace it.
        int image = R.drawable.issquared;
        switch (BASE_URL_FROM_CITTA)
        {
            case PESCARA:
                image = R.drawable.sfondo_pescara;
                break;
            case BARI:
                image = R.drawable.sfondo_bari;
                break;
            case BOLOGNA:
                image = R.drawable.bologna_citta;
                break;
            case CAGLIARI:
                image = R.drawable.cagliari_citta;
                break;
            case FIRENZE:
                image = R.drawable.firenze_citta;
                break;
            case RIMINI:
                image = R.drawable.rimini_citta;
                break;
            case FOGGIA:
                image = R.drawable.foggia_citta;
                break;
        }
        return image;
    }

    public static int getMipmap()
    {
        // Starts at 0 and is replaced only for the same seven cities as getImageCityApp.
        // MessagingService.createNotification uses the result as the small icon and decodes it for
        // the large icon.
        int image = 0;
        switch (BASE_URL_FROM_CITTA)
        {
            case PESCARA:
                image = R.mipmap.icona_app_pescara;
                break;
            case BARI:
                image = R.mipmap.icona_app_bari;
                break;
            case BOLOGNA:
                image = R.mipmap.icona_app_bologna;
                break;
            case CAGLIARI:
                image = R.mipmap.icona_app_cagliari;
                break;
            case FIRENZE:
                image = R.mipmap.icona_app_firenze;
                break;
            case RIMINI:
                image = R.mipmap.icona_app_rimini;
                break;
            case FOGGIA:
                image = R.mipmap.icona_app_foggia;
                break;
        }
        return image;
    }

    public static int getSoloLogoApp()
    {
        // Demo logo kept by codes without a case, here LOCALE, LECCE and DEMO; all other cities
        // have a logo of their own.
        int image = R.drawable.logo_demo;
        switch (BASE_URL_FROM_CITTA)
        {
            case PISTOIA:
                image = R.drawable.pistoia;
                break;
            case PISA:
                image = R.drawable.pisa;
                break;
            case MASSA:
                image = R.drawable.massa;
                break;
            case MILANO:
                image = R.drawable.milano;
                break;
            case LA_SPEZIA:
                image = R.drawable.laspezia;
                break;
            case LUCCA:
                image = R.drawable.lucca;
                break;
            case SIENA:
                image = R.drawable.siena;
                break;
            case FROSINONE:
                image = R.drawable.frosinone;
                break;
            case CHIETI:
                image = R.drawable.chieti;
                break;
            case PESCARA:
                image = R.drawable.pescara;
                break;
            case BARI:
                image = R.drawable.bari;
                break;
            case BOLOGNA:
                image = R.drawable.logo_ordine_bologna;
                break;
            case RIMINI:
                image = R.drawable.rimini;
                break;
            case FIRENZE:
                image = R.drawable.firenze;
                break;
            case CAGLIARI:
                image = R.drawable.cagliari;
                break;
            case FOGGIA:
                image = R.drawable.logo_ordine_foggia;
                break;

            case BRINDISI:
                image = R.drawable.brindisi;
                break;
        }
        return image;
    }

    public static int getThemeApp()
    {
        // Every city code from 1 to 18 has its own style; LOCALE, DEMO and any other value fall
        // through to AppTheme.
        switch (BASE_URL_FROM_CITTA)
        {
            case PISTOIA:
                return R.style.pistoia;

            case PISA:
                return R.style.pisa;

            case MASSA:
                return R.style.massa;

            case MILANO:
                return R.style.milano;

            case LA_SPEZIA:
                return R.style.laspezia;

            case LUCCA:
                return R.style.lucca;

            case SIENA:
                return R.style.siena;

            case FROSINONE:
                return R.style.frosinone;

            case CHIETI:
                return R.style.chieti;

            case BRINDISI:
                return R.style.brindisi;

            case PESCARA:
                return R.style.pescara;

            case BARI:
                return R.style.bari;

            case BOLOGNA:
                return R.style.bologna;

            case RIMINI:
                return R.style.rimini;

            case FIRENZE:
                return R.style.firenze;

            case LECCE:
                return R.style.lecce;

            case CAGLIARI:
                return R.style.cagliari;

            case FOGGIA:
                return R.style.foggia;

            default:
                return R.style.AppTheme;
        }
    }

    public static int getColorThemeApp()
    {
        // Covers the same eighteen cities as getThemeApp, each with a color resource named after
        // it; other codes get colorAccent.
        switch (BASE_URL_FROM_CITTA)
        {
            case PISTOIA:
                return R.color.pistoia;

            case PISA:
                return R.color.pisa;

            case MASSA:
                return R.color.massa;

            case MILANO:
                return R.color.milano;

            case LA_SPEZIA:
                return R.color.laspezia;

            case LUCCA:
                return R.color.lucca;

            case SIENA:
                return R.color.siena;

            case FROSINONE:
                return R.color.frosinone;

            case CHIETI:
                return R.color.chieti;

            case BRINDISI:
                return R.color.brindisi;

            case PESCARA:
                return R.color.pescara;

            case BARI:
                return R.color.bari;

            case BOLOGNA:
                return R.color.bologna;

            case RIMINI:
                return R.color.rimini;

            case FIRENZE:
                return R.color.firenze;

            case LECCE:
                return R.color.lecce;

            case CAGLIARI:
                return R.color.cagliari;

            case FOGGIA:
                return R.color.foggia;

            default:
                return R.color.colorAccent;
        }
    }

    public static int getImageThemeApp()
    {
        // Same coverage as getThemeApp, with logo_demo as the fallback. RIMINI, FIRENZE and FOGGIA
        // return the same drawables as in getSoloLogoApp, while the other cities use a different
        // resource here.
        switch (BASE_URL_FROM_CITTA)
        {
            case PISTOIA:
                return R.drawable.logo_ordine_pistoia;

            case PISA:
                return R.drawable.logo_ordine_pisa;

            case MASSA:
                return R.drawable.logo_ordine_massa;

            case MILANO:
                return R.drawable.logo_ordine_milano;

            case LA_SPEZIA:
                return R.drawable.logo_ordine_la_spezia;

            case LUCCA:
                return R.drawable.logo_ordine_lucca;

            case SIENA:
                return R.drawable.logo_ordine_siena;

            case FROSINONE:
                return R.drawable.logo_ordine_frosinone;

            case CHIETI:
                return R.drawable.logo_ordine_chieti;

            case BRINDISI:
                return R.drawable.logo_brindisi;

            case PESCARA:
                return R.drawable.logo_ordine_pescara;

            case BARI:
                return R.drawable.logo_ordine_bari;

            case BOLOGNA:
                return R.drawable.logo_rdinelungo;

            case RIMINI:
                return R.drawable.rimini;

            case FIRENZE:
                return R.drawable.firenze;

            case LECCE:
                return R.drawable.logo_ordine_lecce;

            case CAGLIARI:
                return R.drawable.logo_ordine_cagliari;

            case FOGGIA:
                return R.drawable.logo_ordine_foggia;

            default:
                return R.drawable.logo_demo;
        }
    }

    /**
     * aCapo true splits the name over two lines, false keeps it on one. For PISA, true gives the
     * lines "Ordine degli ingegneri" and "di Pisa", and false gives "Ordine degli ingegneri di
     * Pisa". RIMINI and the default ignore the flag, and the default always returns the two-line
     * demo text.
     */
    public static String getTextThemeApp(boolean aCapo)
    {
        switch (BASE_URL_FROM_CITTA)
        {
            case PISTOIA:
                return aCapo ? "Ordine degli ingegneri\ndella provincia Pistoia" : "Ordine degli ingegneri della provincia Pistoia";

            case PISA:
                return aCapo ? "Ordine degli ingegneri\ndi Pisa" : "Ordine degli ingegneri di Pisa";

            case MASSA:
                return aCapo ? "Ordine degli ingegneri\ndi Massa" : "Ordine degli ingegneri di Massa";

            case MILANO:
                return aCapo ? "Fondazione dell'Ordine degli Ingegneri\ndi Milano" : "Fondazione dell'Ordine degli Ingegneri di Milano";

            case LA_SPEZIA:
                return aCapo ? "Ordine degli ingegneri\ndi La Spezia" : "Ordine degli ingegneri di La Spezia";

            case LUCCA:
                return aCapo ? "Ordine degli ingegneri\ndi Lucca" : "Ordine degli ingegneri di Lucca";

            case SIENA:
                return aCapo ? "Ordine degli ingegneri\ndi Siena" : "Ordine degli ingegneri di Siena";

            case FROSINONE:
                return aCapo ? "Ordine degli ingegneri\ndi Frosinone" : "Ordine degli ingegneri di Frosinone";

            case CHIETI:
                return aCapo ? "Ordine degli ingegneri\ndi Chieti" : "Ordine degli ingegneri di Chieti";

            case BRINDISI:
                return aCapo ? "Ordine degli ingegneri\ndi Brindisi" : "Ordine degli ingegneri di Brindisi";

            case PESCARA:
                return aCapo ? "Ordine degli ingegneri\ndella provincia di Pescara" : "Ordine degli ingegneri della provincia di Pescara";

            case BARI:
                return aCapo ? "Ordine degli ingegneri\ndella provincia di Bari" : "Ordine degli ingegneri della provincia Bari";

            case BOLOGNA:
                return aCapo ? "Ordine degli ingegneri\ndella provincia di Bologna" : "Ordine degli ingegneri della provincia Bologna";

            case RIMINI:
                return "Associazione Congenia";

            case FIRENZE:
                return aCapo ? "Ordine degli ingegneri\ndella provincia di Firenze" : "Ordine degli ingegneri della provincia di Firenze";

            case LECCE:
                return aCapo ? "Ordine degli ingegneri\ndella provincia di Lecce" : "Ordine degli ingegneri della provincia di Lecce";

            case CAGLIARI:
                return aCapo ? "Ordine degli ingegneri\ndella provincia di Cagliari" : "Ordine degli ingegneri della provincia di Cagliari";

            case FOGGIA:
                return aCapo ? "Ordine degli ingegneri\ndella provincia di Foggia" : "Ordine degli ingegneri della provincia di Foggia";

            default:
                return "Ordine degli ingegneri\ndi Demo";
        }
    }


    /******************
     *********** COORDINATE   *
     */
    public static final Map<Integer, LatLng> DEFAULT_COORDINATES = new HashMap<>();

    /**
     * Runs once at class initialisation, after the map field above is created, so the entries
     * exist before any getter can read the map. DEMO, LOCALE and PISTOIA share one position, and
     * each other code has its own latitude and longitude in degrees.
     */
    static
    {
        // DEMO
        DEFAULT_COORDINATES.put(DEMO, new LatLng( 43.930640, 10.923650));

        // LOCALE
        DEFAULT_COORDINATES.put(LOCALE, new LatLng( 43.930640, 10.923650));

        // PISTOIA
        DEFAULT_COORDINATES.put(PISTOIA, new LatLng( 43.930640, 10.923650));

        // PISA
        DEFAULT_COORDINATES.put(PISA, new LatLng( 43.708530, 10.403600));

        // MASSA
        DEFAULT_COORDINATES.put(MASSA, new LatLng( 44.020790, 10.118690));

        // MILANO
        DEFAULT_COORDINATES.put(MILANO, new LatLng( 45.464270, 9.189510));

        // LA SPEZIA
        DEFAULT_COORDINATES.put(LA_SPEZIA, new LatLng( 44.110960, 9.836320));

        // LUCCA
        DEFAULT_COORDINATES.put(LUCCA, new LatLng( 43.849700, 10.472340));

        // SIENA
        DEFAULT_COORDINATES.put(SIENA, new LatLng( 43.322150, 11.325900));

        // FROSINONE
        DEFAULT_COORDINATES.put(FROSINONE, new LatLng( 41.637590, 13.335410));

        // CHIETI
        DEFAULT_COORDINATES.put(CHIETI, new LatLng( 42.382840, 14.139870));

        // BRINDISI
        DEFAULT_COORDINATES.put(BRINDISI, new LatLng( 40.632150, 17.936070));

        // PESCARA
        DEFAULT_COORDINATES.put(PESCARA, new LatLng( 42.458400, 14.202830));

        // BARI
        DEFAULT_COORDINATES.put(BARI, new LatLng( 41.112833, 16.899402));

        // BOLOGNA
        DEFAULT_COORDINATES.put(BOLOGNA, new LatLng( 44.493624, 11.348018));

        // RIMINI
        DEFAULT_COORDINATES.put(RIMINI, new LatLng( 44.061906, 12.565650));

        // FIRENZE
        DEFAULT_COORDINATES.put(FIRENZE, new LatLng( 43.784258, 11.255546));

        // LECCE
        DEFAULT_COORDINATES.put(LECCE, new LatLng( 40.360263, 18.172010));

        // CAGLIARI
        DEFAULT_COORDINATES.put(CAGLIARI, new LatLng( 39.224342, 9.125870));

        // FOGGIA
        DEFAULT_COORDINATES.put(FOGGIA, new LatLng( 41.457451, 15.551678));
    }



    public static final int IMAGE_MAX_SIZE = 400;
    /**
     * Height of the city image as a fraction of the screen width; a 1000-pixel width gives about
     * 342.
     */
    public static final float RAPPORTO_CITTA_IMMAGINE = 0.342f;
}
