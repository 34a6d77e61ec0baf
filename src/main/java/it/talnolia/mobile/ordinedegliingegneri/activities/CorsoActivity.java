/*
 * Shows one course, fetched from the server by the id in the launching intent, and lets the
 * logged-in user enroll in it. onCreate binds the views and starts the request, and setLayout
 * fills the screen only after the response has set attivitaSelezionata, which the map callback,
 * the button listeners and the helpers below all read. Tapping the enroll button either opens the
 * existing enrollment in NFCActivity or starts enrollment. Enrollment first shows a
 * sponsor-consent panel that slides up from below the screen when the course has a sponsor. It
 * then posts to the direct or the waiting-list endpoint depending on the seats left.
 */
package it.talnolia.mobile.ordinedegliingegneri.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.customviews.Header;
import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.dao.Attivita;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.dao.CostoDettagliato;
import it.talnolia.mobile.ordinedegliingegneri.dao.Giornata;
import it.talnolia.mobile.ordinedegliingegneri.fragments.ConsensoSponsorFragment;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.network.ErrorObject;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkErrorHandler;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.request.IscrizioneRequest;
import it.talnolia.mobile.ordinedegliingegneri.network.responses.BaseResponse;
import it.talnolia.mobile.ordinedegliingegneri.utility.UtilityFunctions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so the map can receive the GoogleMap object; onMapReady reads
 * attivitaSelezionata, which is safe only because getMapAsync is first called from setLayout,
 * after the course has arrived.
 */
public class CorsoActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * Intent extra keys shared by openCorso, which writes them, and onCreate, which reads them
     * back.
     */
    public static final String ATTIVITA_SELEZIONATA = "ATTIVITA_SELEZIONATA";
    public static final String TITOLO_CORSO = "titoloCorso";

    /**
     * Null until getCorso gets a successful response with a body. Every method that reads it is
     * reached only from setLayout or from listeners set there.
     */
    Attivita attivitaSelezionata;
    /**
     * Course id taken from the intent. It is reused for the enrollment request, the info screen
     * and the portal URL shown on error code 110.
     */
    int idAttivita;

    ScrollView scrollView;
    RelativeLayout mapContainer;
    RelativeLayout downloadContainer;
    LinearLayout giornateContainer;

    ImageView navButton;
    ImageView docsImg;

    Button infoButton;
    Button iscrivitiButton;

    AppCompatTextView descrizTxt;
    TextView descrizLbl;
    TextView organizzatoreTxt;
    TextView responsabileTxt;
    TextView durataTxt;
    TextView minFreqTxt;
    TextView costoTxt;
    TextView costoIscrittiLbl;
    TextView costoIscrittiTxt;
    TextView cfpTxt;
    TextView postiDispTxt;
    TextView postiRimanTxt;
    TextView indirizzoTxt;
    TextView localitatxt;
    TextView materialeTxt;
    TextView ordineTxt;
    TextView iscrizLbl;
    TextView luogoLbl;
    TextView dataAperturaTxt;
    TextView dataChiusuraTxt;
    TextView sponsorTxt;

    ConsensoSponsorFragment consensoSponsorFragment;
    FrameLayout consensoFragmentContainer;

    Header header;

    RelativeLayout costoLayout;
    LinearLayout costiDettagliatiLayout;

    RelativeLayout responsabileLayout;
    RelativeLayout postiDispLayout;
    RelativeLayout indirizzoLayout;
    RelativeLayout localitaLayout;
    RelativeLayout sponsorLayout;

    /**
     * Title passed in by the caller rather than taken from the response. It is shown in ordineTxt
     * and forwarded to the info request screen.
     */
    String titoloCorso;

    /**
     * Builds the intent that starts this screen. onCreate finishes immediately when
     * ATTIVITA_SELEZIONATA is absent, so callers must go through this method or set that extra
     * themselves.
     */
    public static Intent openCorso(Context context, Integer idAttivita, String titoloCorso) {
        Intent intent = new Intent(context, CorsoActivity.class);
        intent.putExtra(ATTIVITA_SELEZIONATA, idAttivita);
        intent.putExtra(TITOLO_CORSO, titoloCorso);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_corso);
        // Binding needs the content view inflated first, and must come before the header and
        // ordineTxt are used below.
        bind();

        if (getIntent().hasExtra(ATTIVITA_SELEZIONATA)) {
            // The default 1 is returned only when the extra holds no int value. Any course id read
            // here is sent to the server as is.
            idAttivita = getIntent().getIntExtra(ATTIVITA_SELEZIONATA, 1);
            titoloCorso = getIntent().getExtras().getString(TITOLO_CORSO, "");

            header.setLogo(Constants.getSoloLogoApp());
            header.setBackgroundColor(ContextCompat.getColor(getBaseContext(), COLOR_THEME));
            header.setTitle("Corso");
            header.setListener(new Header.HeaderInterface() {
                @Override
                public void onBackClick() {
                    // Calls the superclass directly, so the header's back arrow leaves the screen
                    // even while the consent panel is showing, unlike the system back handled in
                    // onBackPressed.
                    CorsoActivity.super.onBackPressed();
                }
            });

            ordineTxt.setText(titoloCorso);
            // The rest of the screen is filled asynchronously, in setLayout, once this request
            // answers.
            getCorso(idAttivita);
        } else
            finish();

    }

    /**
     * Loads the course for the logged-in user's id and hands it to setLayout. A progress indicator
     * is shown until either callback runs.
     */
    private void getCorso(int idAttivita) {
        showProgressHud();
        NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).getCorso(idAttivita, userLogged.getId()).enqueue(new Callback<Attivita>() {
            @Override
            public void onResponse(Call<Attivita> call, Response<Attivita> response) {
                // The course is shown only on a successful response with a body; an error status or
                // empty response just hides the progress indicator and leaves the scroll view in its
                // layout state, a connection failure also shows its dialog.
                if(!CorsoActivity.this.isDestroyed() && !CorsoActivity.this.isFinishing()){
                    dismissProgressHud();
                    if(response.isSuccessful()){
                        if(response.body() != null){
                            attivitaSelezionata = response.body();
                            setLayout();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Attivita> call, Throwable t) {
                if(!CorsoActivity.this.isDestroyed() && !CorsoActivity.this.isFinishing()){
                    dismissProgressHud();
                    showResponseFailure(null);
                }
            }
        });

    }

    /**
     * Looks up every view and the statically declared consent fragment once; the rest of the class
     * uses only these references. The consent fragment must be declared in activity_corso for
     * setLayout's setListener call to work.
     */
    private void bind() {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        mapContainer = (RelativeLayout) findViewById(R.id.mapContainer);
        downloadContainer = (RelativeLayout) findViewById(R.id.downloadContainer);
        giornateContainer = (LinearLayout) findViewById(R.id.giornateContainer);

        navButton = (ImageView) findViewById(R.id.navButton);
        docsImg = (ImageView) findViewById(R.id.docsImg);

        infoButton = (Button) findViewById(R.id.infoButton);
        iscrivitiButton = (Button) findViewById(R.id.iscrivitiButton);

        descrizTxt = (AppCompatTextView) findViewById(R.id.descrizTxt);
        descrizLbl = (TextView) findViewById(R.id.descrizLbl);
        organizzatoreTxt = (TextView) findViewById(R.id.organizzatoreTxt);
        responsabileTxt = (TextView) findViewById(R.id.responsabileTxt);
        durataTxt = (TextView) findViewById(R.id.durataTxt);
        minFreqTxt = (TextView) findViewById(R.id.minFreqTxt);
        costoLayout = (RelativeLayout) findViewById(R.id.costoLayout);
        costiDettagliatiLayout = (LinearLayout) findViewById(R.id.costiDettagliatiLayout);
        costoTxt = (TextView) findViewById(R.id.costoTxt);
        costoIscrittiLbl = (TextView) findViewById(R.id.costoIscrittiLbl);
        costoIscrittiTxt = (TextView) findViewById(R.id.costoIscrittiTxt);
        cfpTxt = (TextView) findViewById(R.id.cfpTxt);
        postiDispTxt = (TextView) findViewById(R.id.postiDispTxt);
        postiRimanTxt = (TextView) findViewById(R.id.postiRimanTxt);
        luogoLbl = (TextView) findViewById(R.id.luogoLbl);
        indirizzoTxt = (TextView) findViewById(R.id.indirizzoTxt);
        localitatxt = (TextView) findViewById(R.id.localitaTxt);
        materialeTxt = (TextView) findViewById(R.id.materialeTxt);
        header = (Header) findViewById(R.id.header);
        ordineTxt = (TextView) findViewById(R.id.txtOrdine);
        iscrizLbl = (TextView) findViewById(R.id.iscrizLbl);
        dataAperturaTxt = (TextView) findViewById(R.id.dataAperturaTxt);
        dataChiusuraTxt = (TextView) findViewById(R.id.dataTermineTxt);

        responsabileLayout = (RelativeLayout) findViewById(R.id.responsabileLayout);
        postiDispLayout = (RelativeLayout) findViewById(R.id.postiDispLayout);
        indirizzoLayout = (RelativeLayout) findViewById(R.id.indirizzoLayout);
        localitaLayout = (RelativeLayout) findViewById(R.id.localitaLayout);
        sponsorLayout = (RelativeLayout) findViewById(R.id.sponsorLayout);
        sponsorTxt = (TextView) findViewById(R.id.sponsorTxt);
        consensoFragmentContainer = (FrameLayout) findViewById(R.id.consensoFragmentContainer);

        consensoSponsorFragment = (ConsensoSponsorFragment) getSupportFragmentManager().findFragmentById(R.id.consensoSponsorFragment);

    }

    /**
     * Populates every section from attivitaSelezionata and wires all click listeners. It runs once
     * per successful getCorso, and the day cards and detailed cost rows are appended to their
     * containers rather than replacing any existing content.
     */
    private void setLayout() {
        scrollView.setVisibility(View.VISIBLE);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is invoked asynchronously later, placing either the course marker or the
        // default view.
        mapFragment.getMapAsync(this);
        // Sets the map container's height to dm.widthPixels, making the map as tall as that width.
        mapContainer.getLayoutParams().height = dm.widthPixels;

        navButton.setBackgroundColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        // The button stays hidden when the course has no coordinates. The click handler checks
        // again, so a tap never passes missing coordinates to openNavigatore.
        navButton.setVisibility(attivitaSelezionata.hasCoordinates() ? View.VISIBLE : View.GONE);
        navButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (attivitaSelezionata.hasCoordinates())
                    openNavigatore(new LatLng(attivitaSelezionata.getLat(), attivitaSelezionata.getLng()));
            }
        });
        infoButton.setBackground(getFrameButton());
        iscrivitiButton.setBackground(getFrameButtonFill());
        downloadContainer.setBackground(getFrameButton());
        infoButton.setTextColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));
        if(attivitaSelezionata.getSponsor() != null && !attivitaSelezionata.getSponsor().isEmpty()){
            sponsorTxt.setText(attivitaSelezionata.getSponsor());
            sponsorLayout.setVisibility(View.VISIBLE);
        }else{
            sponsorLayout.setVisibility(View.GONE);
        }
        iscrivitiButton.setTextColor(Color.WHITE);
        // A non-null enrollment means the user is already enrolled. Otherwise the label tells the
        // user whether a seat is free or the request will join the waiting list, matching the
        // endpoint choice in iscrivitiAction.
        if (attivitaSelezionata.getIscrizione() != null){
            iscrivitiButton.setText("Iscritto");
        }else{
            iscrivitiButton.setText(attivitaSelezionata.getPostiRim() > 0 ? "Iscriviti" : "Iscriviti in coda");
        }
        materialeTxt.setTextColor(ContextCompat.getColor(getBaseContext(), Constants.getColorThemeApp()));

        descrizLbl.setTextColor(ContextCompat.getColor(getBaseContext(), COLOR_THEME));
        // The description is HTML. The flag-taking overload exists only from API 24, so older
        // devices use the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            descrizTxt.setText(Html.fromHtml(attivitaSelezionata.getDesc(), Html.FROM_HTML_MODE_LEGACY));
        else
            descrizTxt.setText(Html.fromHtml(attivitaSelezionata.getDesc()));

        organizzatoreTxt.setText(attivitaSelezionata.getOrganizzatore());
        responsabileTxt.setText(attivitaSelezionata.getRespSc());
        // intValue truncates, so a duration of 7.5 is shown as "7 ore"; the same applies to the
        // minimum attendance below.
        durataTxt.setText(attivitaSelezionata.getDurata().intValue()+" ore");
        minFreqTxt.setText(attivitaSelezionata.getMinFreq().intValue()+" ore");
        // The price block is hidden only when both prices are missing. A price of exactly zero
        // reads "Gratuito"; any other value is appended as Double text, so 25 becomes "25.0€".
        if(attivitaSelezionata.getCosto() == null && attivitaSelezionata.getCostoiscritti() == null) {
            costoLayout.setVisibility(View.GONE);
        } else {
            if(attivitaSelezionata.getCosto() != null)
                costoTxt.setText(attivitaSelezionata.getCosto() == 0. ? "Gratuito" : attivitaSelezionata.getCosto()+"€");
            if(attivitaSelezionata.getCostoiscritti() != null) {
                // The members' price row is made visible only when that price exists, so it relies
                // on the layout keeping those views hidden by default.
                costoIscrittiLbl.setVisibility(View.VISIBLE);
                costoIscrittiTxt.setVisibility(View.VISIBLE);
                costoIscrittiTxt.setText(attivitaSelezionata.getCostoiscritti() == 0. ? "Gratuito" : attivitaSelezionata.getCostoiscritti()+"€");
            }
        }
        if(attivitaSelezionata.getCosti() != null)
            addCostiDettagliati();
        cfpTxt.setText(""+attivitaSelezionata.getCfp().intValue());
        postiDispTxt.setText(""+attivitaSelezionata.getMaxPrtecipanti());
        postiRimanTxt.setText(""+attivitaSelezionata.getPostiRim());
        iscrizLbl.setTextColor(ContextCompat.getColor(getBaseContext(), COLOR_THEME));
        iscrizLbl.setTextSize(17f);
        luogoLbl.setTextColor(ContextCompat.getColor(getBaseContext(), COLOR_THEME));
        luogoLbl.setTextSize(17f);
        // Address and locality rows are hidden when their value is null or empty, so no empty
        // label row is left on screen.
        if(attivitaSelezionata.getAddress() != null && !attivitaSelezionata.getAddress().equals(""))
            indirizzoTxt.setText(attivitaSelezionata.getAddress());
        else
            indirizzoLayout.setVisibility(View.GONE);
        if(attivitaSelezionata.getLuogo() != null && !attivitaSelezionata.getLuogo().equals(""))
            localitatxt.setText(attivitaSelezionata.getLuogo());
        else
            localitaLayout.setVisibility(View.GONE);
        // Enrollment opening and closing times go through the shared date formatter with a
        // day/month/two-digit-year pattern plus hours and minutes.
        dataAperturaTxt.setText(UtilityFunctions.formattedDate(attivitaSelezionata.getAperturaIscr(), "dd/MM/yy HH:mm"));
        dataChiusuraTxt.setText(UtilityFunctions.formattedDate(attivitaSelezionata.getTermineIscr(), "dd/MM/yy HH:mm"));
        docsImg.setColorFilter(ContextCompat.getColor(getBaseContext(), COLOR_THEME));

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RichiestaInfoActivity.openRichiestaInfo(getBaseContext(), idAttivita, titoloCorso));
            }
        });
        // The decision is made at tap time. After a successful direct enrollment iscrivitiAction
        // stores the new id, so the next tap opens the enrollment instead of enrolling again.
        iscrivitiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(attivitaSelezionata.getIscrizione() != null) {
                    iscrittoAction();
                } else {
                    checkSponsor();
                }
            }
        });
        downloadContainer.setVisibility(attivitaSelezionata.hasAllegati() ? View.VISIBLE : View.GONE);
        downloadContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The attachment list is passed as a raw ArrayList cast, so getAllegati must
                // return an ArrayList at runtime or this cast throws.
                startActivity(AllegatiActivity.openallegatiActivity(getBaseContext(), (ArrayList) attivitaSelezionata.getAllegati()));
            }
        });

        if(attivitaSelezionata.getGiornate() != null){
            // Adds one card per day in server order; a null list simply leaves the container
            // empty.
            for(Giornata giornata : attivitaSelezionata.getGiornate()){
                giornateContainer.addView(creaVistaGiornata(giornata));
            }
        }

        // These two rows are always hidden, even though their text was filled above.
        responsabileLayout.setVisibility(View.GONE);
        postiDispLayout.setVisibility(View.GONE);

        // Parks the consent panel just below the visible screen height, so showConsensoFragment
        // can slide it up to y = 0.
        consensoFragmentContainer.setY(getResources().getDisplayMetrics().heightPixels);
        consensoSponsorFragment.setListener(new ConsensoSponsorFragment.ConsensoSponsorListener() {
            @Override
            public void onClickConferma(boolean stato) {
                hideConsensoFragment();
                iscrivitiAction(stato);
            }

            @Override
            public void onClickAnnulla() {
                hideConsensoFragment();
            }
        });

    }

    /**
     * Consent is asked only when the sponsor name is non-empty, the same test that shows the
     * sponsor row. Without a sponsor, enrollment goes ahead with no consent value at all.
     */
    private void checkSponsor() {
        if(attivitaSelezionata.getSponsor() != null && !attivitaSelezionata.getSponsor().isEmpty()){
            consensoSponsorFragment.setContents(attivitaSelezionata.getTestosponsor1(), attivitaSelezionata.getTestosponsor2());
            showConsensoFragment();
        } else {
            iscrivitiAction(null);
        }
    }

    /**
     * Sends the enrollment for the logged-in user. A null stato leaves the consent field unset;
     * true sends 1 and false sends 0.
     */
    private void iscrivitiAction(Boolean stato) {
        showProgressHud();
        IscrizioneRequest iscrizione = new IscrizioneRequest(userLogged.getId(), idAttivita);

        if(stato != null){
            iscrizione.setM(stato ? 1 : 0);
        }

        Call<BaseResponse> sottoscrizioneCall;
        // A course with remaining seats uses the direct enrollment call, while a course with zero
        // or fewer seats left goes to the waiting-list call.
        if(attivitaSelezionata.getPostiRim() > 0)
            sottoscrizioneCall = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).postIscrizione(iscrizione);
        else
            sottoscrizioneCall = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).postIscrizioneCoda(iscrizione);
        sottoscrizioneCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if(!CorsoActivity.this.isDestroyed() && !CorsoActivity.this.isFinishing()){
                    dismissProgressHud();
                    if(response.isSuccessful()){
                        // Only a direct enrollment flips the label and records the returned
                        // enrollment id. A waiting-list success leaves both unchanged and only
                        // shows the server message.
                        if (attivitaSelezionata.getPostiRim() > 0)
                            iscrivitiButton.setText("Iscritto");
                        if(response.body() != null){
                            if(attivitaSelezionata.getPostiRim() > 0)
                                attivitaSelezionata.setIscrizione(response.body().getIid());
                            showInfoDialog("Iscrizione", response.body().getMsg(), "Chiudi", null);
                        }
                    }else{
                        // A failed status is decoded into an error object. When decoding yields
                        // null, nothing is shown beyond dismissing the progress indicator.
                        ErrorObject errorObject = NetworkErrorHandler.getInstance().decodeError(response);
                        if(errorObject != null) {
                            // Code 110 gets its own dialog, whose positive button opens the portal
                            // enrollment page for this course id; every other code goes to the
                            // generic error display.
                            if (errorObject.getCode() != 110)
                                showResponseError(errorObject, null);
                            else {
                                AlertDialog alert = new AlertDialog.Builder(new ContextThemeWrapper(CorsoActivity.this, R.style.myDialog))
                                        .setTitle("Attenzione")
                                        .setMessage(errorObject.getMsg())
                                        .setPositiveButton("Vai al portale", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                openBrowser(Constants.getUrlIscrizioneCorso(idAttivita));
                                            }
                                        })
                                        .setNegativeButton("Chiudi", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        })
                                        .create();
                                alert.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!CorsoActivity.this.isDestroyed() && !CorsoActivity.this.isFinishing()){
                    dismissProgressHud();
                    showResponseFailure(null);
                }
            }
        });
    }

    /**
     * Runs after getMapAsync in setLayout. Both branches zoom to level 15, either on the course
     * position with a marker titled by its address, or on the Bologna entry of the default
     * coordinates when the course has none.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(!attivitaSelezionata.hasCoordinates()) {
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(Constants.DEFAULT_COORDINATES.get(Constants.BOLOGNA), 15f);
            googleMap.animateCamera(cu);
        } else {
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(attivitaSelezionata.getLat(), attivitaSelezionata.getLng()))
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.marker_piccolo));
            markerOptions.title(attivitaSelezionata.getAddress());
            googleMap.addMarker(markerOptions);
            // Animate the camera to the location with a zoom of 15.
            CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(new LatLng(attivitaSelezionata.getLat(), attivitaSelezionata.getLng()), 15f);
            googleMap.animateCamera(cu);
        }
    }

    /**
     * Inflates a card for one day of the course. Passing a null root means the inflated card is
     * returned unattached, and the caller adds it to giornateContainer.
     */
    public CardView creaVistaGiornata(Giornata giornata) {

        LayoutInflater inflater = getLayoutInflater();

        CardView cardView = (CardView) inflater.inflate(R.layout.giornata, null, true);

        TextView oraInizioTxt = (TextView) cardView.findViewById(R.id.txtInizio);
        TextView dataTxt = (TextView) cardView.findViewById(R.id.txtData);
        TextView oraFineTxt = (TextView) cardView.findViewById(R.id.txtFine);
        TextView programmaLbl = (TextView) cardView.findViewById(R.id.txtProgramma);
        TextView programmaTxt = (TextView) cardView.findViewById(R.id.txtInfoProgramma);
        TextView docentiInfoTxt = (TextView) cardView.findViewById(R.id.txtInfoDocenti);
        TextView docentiLbl = (TextView) cardView.findViewById(R.id.txtDocenti);

        // The shared formatter takes a seconds string, so millisecond times are divided by 1000
        // first; for example 90,500 ms becomes "90", and the fraction is dropped.
        oraInizioTxt.setText("Inizio: "+UtilityFunctions.formattedDate((giornata.getDataOraInizio().getTime()/1000)+"", "HH:mm"));
        oraFineTxt.setText("Fine: "+UtilityFunctions.formattedDate((giornata.getDataOraFine().getTime()/1000)+"", "HH:mm"));
        dataTxt.setText(UtilityFunctions.formattedDate((giornata.getDataOraInizio().getTime()/1000)+"", "EEEE, dd MMMM yyyy"));
        // An empty or missing programme hides both its label and its text, leaving no empty
        // section on the card.
        if(giornata.getProgramma() != null && !giornata.getProgramma().equals("")){
            programmaTxt.setText(UtilityFunctions.gettHtmlText(giornata.getProgramma()));
        }else{
            programmaLbl.setVisibility(View.GONE);
            programmaTxt.setVisibility(View.GONE);
        }
        List<AnagraficaCompactApp> docenti = giornata.getDocenti();
        docentiLbl.setVisibility((docenti != null && !docenti.isEmpty()) ? View.VISIBLE : View.GONE);
        if(docenti != null && !docenti.isEmpty()){
            String docentiString = "";
            for(AnagraficaCompactApp docente : docenti){
                // Each teacher becomes one line: the trimmed title and a space when a title
                // exists, then name and surname. Titles T, names N and surnames S give "T N S\n",
                // so the text ends with a newline.
                docentiString += ((docente.getTitolo() != null && !docente.getTitolo().isEmpty()) ? docente.getTitolo().trim()+" " : "") + docente.getNome() + " " + docente.getCognome() + "\n";
            }
            docentiInfoTxt.setText(docentiString);
        }

        return cardView;
    }

    /**
     * Fetches the existing enrollment by its stored id and opens NFCActivity with it. The guard
     * keeps a missing id from reaching the request.
     */
    private void iscrittoAction() {
        if(attivitaSelezionata.getIscrizione() == null)
            return;
        showProgressHud();
        NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).getIscrizione(attivitaSelezionata.getIscrizione()).enqueue(new Callback<CompactAppAttivita>() {
            @Override
            public void onResponse(Call<CompactAppAttivita> call, Response<CompactAppAttivita> response) {
                if(!CorsoActivity.this.isDestroyed() && !CorsoActivity.this.isFinishing()){
                    dismissProgressHud();
                    // An error status has no body: the server's error is shown instead.
                    CompactAppAttivita compactApp = response.body();
                    if(compactApp == null){
                        showResponseError(NetworkErrorHandler.getInstance().decodeError(response), null);
                        return;
                    }
                    startActivity(NFCActivity.openNFCActivity(getBaseContext(), compactApp));
                }
            }

            @Override
            public void onFailure(Call<CompactAppAttivita> call, Throwable t) {
                if(!CorsoActivity.this.isDestroyed() && !CorsoActivity.this.isFinishing()){
                    dismissProgressHud();
                    showResponseFailure(null);
                }
            }
        });

    }

    /**
     * Appends one row per detailed cost, formatted with two decimals in the default locale. When a
     * cost also has a non-zero early price and a non-empty deadline, a second row follows with the
     * deadline in its label.
     */
    private void addCostiDettagliati() {
        List<CostoDettagliato> costi = attivitaSelezionata.getCosti();
        for(CostoDettagliato costo : costi){
            View costoLayout = LayoutInflater.from(this).inflate(R.layout.costo_layout, this.costiDettagliatiLayout, false);
            TextView costoLbl = (TextView) costoLayout.findViewById(R.id.costoLbl);
            costoLbl.setText(costo.getCategoria());
            TextView costoTxt = (TextView) costoLayout.findViewById(R.id.costoTxt);
            costoTxt.setText(String.format("%.2f", costo.getCosto())+"€");
            costiDettagliatiLayout.addView(costoLayout);

            if(costo.getCostoeb() != null && costo.getCostoeb() != 0.0 && costo.getDataeb() != null && !costo.getDataeb().isEmpty()){
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                sdf.setTimeZone(TimeZone.getTimeZone("CET"));
                // dataeb holds seconds since the epoch as text, so it is multiplied by 1000 for
                // Date and printed in the CET zone. A non-numeric value makes parseLong throw
                // NumberFormatException.
                String date =  sdf.format(new Date(Long.parseLong(costo.getDataeb())*1000));
                View costoEbLayout = LayoutInflater.from(this).inflate(R.layout.costo_layout, this.costiDettagliatiLayout, false);
                TextView costoEbLbl = (TextView) costoEbLayout.findViewById(R.id.costoLbl);
                costoEbLbl.setText(costo.getCategoria()+" (entro il "+date+")");
                TextView costoEbTxt = (TextView) costoEbLayout.findViewById(R.id.costoTxt);
                costoEbTxt.setText(String.format("%.2f", costo.getCostoeb())+"€");
                costiDettagliatiLayout.addView(costoEbLayout);
            }
        }
    }

    /**
     * Made visible before the 200 ms slide to y = 0 starts, so the panel can be seen while it
     * moves up.
     */
    private void showConsensoFragment() {
        consensoFragmentContainer.setVisibility(View.VISIBLE);
        consensoFragmentContainer.animate().y(0).setDuration(200);
    }

    private void hideConsensoFragment() {
        // The panel slides back below the screen and is set to GONE only when the animation ends.
        // Until then onBackPressed still sees it as visible.
        consensoFragmentContainer.animate().y(getResources().getDisplayMetrics().heightPixels).setDuration(200).withEndAction(() -> consensoFragmentContainer.setVisibility(View.GONE));
    }

    @Override
    public void onBackPressed() {
        if(consensoFragmentContainer.getVisibility() == View.VISIBLE)
            hideConsensoFragment();
        else
            super.onBackPressed();
    }
}
