/*
 * Holds the shared string, pattern, date-format and map constants that the rest of the program
 * compares against or uses as lookup keys, grouped by topic into static nested classes. The only
 * computed state is the pair of province maps, filled by private builder methods when the class is
 * first initialized: one goes from a lowercase province name to its two-letter code, the other
 * goes back. Most values are plain strings, and Java string equality is case-sensitive, so each
 * must be matched exactly as written. Several groups reuse the same text, such as "gestionale" or
 * "default", so a value alone does not show which group it came from. Nothing here depends on call
 * order, because everything is ready once the class is loaded.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Classe che contiene le costanti globali
 *
 *
 */
public class FormazioneConstants {

    /**
     * Maps each lowercase province name to its uppercase two-letter code, with the name written
     * exactly as stored here, including spaces, hyphens, apostrophes or an accent: "reggio emilia"
     * gives "RE" and "l'aquila" gives "AQ". A HashMap returns null for a missing key, so "Roma" or
     * "roma " returns null while "roma" returns "RM". The field is not final and the map is an
     * ordinary HashMap, so a reassignment or put anywhere changes what every later reader sees.
     */
    public static Map<String, String> PROVINCE_CACHE = initProvinceCache();
    /**
     * Reverse lookup from code to lowercase name. It is built by its own method rather than by
     * inverting the map above, so the two stay consistent only if both lists are edited together.
     * Initializers run in textual order, but neither builder reads either field, so swapping the
     * two declarations would not change the result.
     */
    public static Map<String, String> PROVINCE_CACHE_INVERSE = initProvinceCacheInverse();

    /**
     * Codes are listed rather than computed because they do not always come from the name's first
     * letters: "la spezia" is "SP", "crotone" is "KR" and "medio campidano" is "VS". Entries are
     * put in alphabetical name order, but a HashMap does not keep that order when iterated, so a
     * caller that needs a sorted list has to sort it.
     */
    private static Map<String, String> initProvinceCache() {
        Map<String, String> provinceCache = new HashMap<String, String>();
        provinceCache.put("agrigento", "AG");
        provinceCache.put("alessandria", "AL");
        provinceCache.put("ancona", "AN");
        provinceCache.put("aosta", "AO");
        provinceCache.put("arezzo", "AR");
        provinceCache.put("ascoli piceno", "AP");
        provinceCache.put("asti", "AT");
        provinceCache.put("avellino", "AV");
        provinceCache.put("bari", "BA");
        provinceCache.put("barletta-andria-trani", "BT");
        provinceCache.put("belluno", "BL");
        provinceCache.put("benevento", "BN");
        provinceCache.put("bergamo", "BG");
        provinceCache.put("biella", "BI");
        provinceCache.put("bologna", "BO");
        provinceCache.put("bolzano", "BZ");
        provinceCache.put("brescia", "BS");
        provinceCache.put("brindisi", "BR");
        provinceCache.put("cagliari", "CA");
        provinceCache.put("caltanissetta", "CL");
        provinceCache.put("campobasso", "CB");
        provinceCache.put("carbonia-iglesias", "CI");
        provinceCache.put("caserta", "CE");
        provinceCache.put("catania", "CT");
        provinceCache.put("catanzaro", "CZ");
        provinceCache.put("chieti", "CH");
        provinceCache.put("como", "CO");
        provinceCache.put("cosenza", "CS");
        provinceCache.put("cremona", "CR");
        provinceCache.put("crotone", "KR");
        provinceCache.put("cuneo", "CN");
        provinceCache.put("enna", "EN");
        provinceCache.put("fermo", "FM");
        provinceCache.put("ferrara", "FE");
        provinceCache.put("firenze", "FI");
        provinceCache.put("foggia", "FG");
        provinceCache.put("forlì-cesena", "FC");
        provinceCache.put("frosinone", "FR");
        provinceCache.put("genova", "GE");
        provinceCache.put("gorizia", "GO");
        provinceCache.put("grosseto", "GR");
        provinceCache.put("imperia", "IM");
        provinceCache.put("isernia", "IS");
        provinceCache.put("la spezia", "SP");
        provinceCache.put("l'aquila", "AQ");
        provinceCache.put("latina", "LT");
        provinceCache.put("lecce", "LE");
        provinceCache.put("lecco", "LC");
        provinceCache.put("livorno", "LI");
        provinceCache.put("lodi", "LO");
        provinceCache.put("lucca", "LU");
        provinceCache.put("macerata", "MC");
        provinceCache.put("mantova", "MN");
        provinceCache.put("massa-carrara", "MS");
        provinceCache.put("matera", "MT");
        provinceCache.put("medio campidano", "VS");
        provinceCache.put("messina", "ME");
        provinceCache.put("milano", "MI");
        provinceCache.put("modena", "MO");
        provinceCache.put("monza e brianza", "MB");
        provinceCache.put("napoli", "NA");
        provinceCache.put("novara", "NO");
        provinceCache.put("nuoro", "NU");
        provinceCache.put("ogliastra", "OG");
        provinceCache.put("olbia-tempio", "OT");
        provinceCache.put("oristano", "OR");
        provinceCache.put("padova", "PD");
        provinceCache.put("palermo", "PA");
        provinceCache.put("parma", "PR");
        provinceCache.put("pavia", "PV");
        provinceCache.put("perugia", "PG");
        provinceCache.put("pesaro e urbino", "PU");
        provinceCache.put("pescara", "PE");
        provinceCache.put("piacenza", "PC");
        provinceCache.put("pisa", "PI");
        provinceCache.put("pistoia", "PT");
        provinceCache.put("pordenone", "PN");
        provinceCache.put("potenza", "PZ");
        provinceCache.put("prato", "PO");
        provinceCache.put("ragusa", "RG");
        provinceCache.put("ravenna", "RA");
        provinceCache.put("reggio calabria", "RC");
        provinceCache.put("reggio emilia", "RE");
        provinceCache.put("rieti", "RI");
        provinceCache.put("rimini", "RN");
        provinceCache.put("roma", "RM");
        provinceCache.put("rovigo", "RO");
        provinceCache.put("salerno", "SA");
        provinceCache.put("sassari", "SS");
        provinceCache.put("savona", "SV");
        provinceCache.put("siena", "SI");
        provinceCache.put("siracusa", "SR");
        provinceCache.put("sondrio", "SO");
        provinceCache.put("taranto", "TA");
        provinceCache.put("teramo", "TE");
        provinceCache.put("terni", "TR");
        provinceCache.put("torino", "TO");
        provinceCache.put("trapani", "TP");
        provinceCache.put("trento", "TN");
        provinceCache.put("treviso", "TV");
        provinceCache.put("trieste", "TS");
        provinceCache.put("udine", "UD");
        provinceCache.put("varese", "VA");
        provinceCache.put("venezia", "VE");
        provinceCache.put("verbano-cusio-ossola", "VB");
        provinceCache.put("vercelli", "VC");
        provinceCache.put("verona", "VR");
        provinceCache.put("vibo valentia", "VV");
        provinceCache.put("vicenza", "VI");
        provinceCache.put("viterbo", "VT");
        return provinceCache;

    }

    /**
     * Pairs are listed in the same order as in the forward builder, with key and value swapped.
     * The codes are distinct, so no put overwrites an earlier one. Names come back in lowercase,
     * so "PT" yields "pistoia" and not a display form.
     */
    private static Map<String, String> initProvinceCacheInverse() {
        Map<String, String> provinceCache = new HashMap<String, String>();
        provinceCache.put("AG", "agrigento");
        provinceCache.put("AL", "alessandria");
        provinceCache.put("AN", "ancona");
        provinceCache.put("AO", "aosta");
        provinceCache.put("AR", "arezzo");
        provinceCache.put("AP", "ascoli piceno");
        provinceCache.put("AT", "asti");
        provinceCache.put("AV", "avellino");
        provinceCache.put("BA", "bari");
        provinceCache.put("BT", "barletta-andria-trani");
        provinceCache.put("BL", "belluno");
        provinceCache.put("BN", "benevento");
        provinceCache.put("BG", "bergamo");
        provinceCache.put("BI", "biella");
        provinceCache.put("BO", "bologna");
        provinceCache.put("BZ", "bolzano");
        provinceCache.put("BS", "brescia");
        provinceCache.put("BR", "brindisi");
        provinceCache.put("CA", "cagliari");
        provinceCache.put("CL", "caltanissetta");
        provinceCache.put("CB", "campobasso");
        provinceCache.put("CI", "carbonia-iglesias");
        provinceCache.put("CE", "caserta");
        provinceCache.put("CT", "catania");
        provinceCache.put("CZ", "catanzaro");
        provinceCache.put("CH", "chieti");
        provinceCache.put("CO", "como");
        provinceCache.put("CS", "cosenza");
        provinceCache.put("CR", "cremona");
        provinceCache.put("KR", "crotone");
        provinceCache.put("CN", "cuneo");
        provinceCache.put("EN", "enna");
        provinceCache.put("FM", "fermo");
        provinceCache.put("FE", "ferrara");
        provinceCache.put("FI", "firenze");
        provinceCache.put("FG", "foggia");
        provinceCache.put("FC", "forlì-cesena");
        provinceCache.put("FR", "frosinone");
        provinceCache.put("GE", "genova");
        provinceCache.put("GO", "gorizia");
        provinceCache.put("GR", "grosseto");
        provinceCache.put("IM", "imperia");
        provinceCache.put("IS", "isernia");
        provinceCache.put("SP", "la spezia");
        provinceCache.put("AQ", "l'aquila");
        provinceCache.put("LT", "latina");
        provinceCache.put("LE", "lecce");
        provinceCache.put("LC", "lecco");
        provinceCache.put("LI", "livorno");
        provinceCache.put("LO", "lodi");
        provinceCache.put("LU", "lucca");
        provinceCache.put("MC", "macerata");
        provinceCache.put("MN", "mantova");
        provinceCache.put("MS", "massa-carrara");
        provinceCache.put("MT", "matera");
        provinceCache.put("VS", "medio campidano");
        provinceCache.put("ME", "messina");
        provinceCache.put("MI", "milano");
        provinceCache.put("MO", "modena");
        provinceCache.put("MB", "monza e brianza");
        provinceCache.put("NA", "napoli");
        provinceCache.put("NO", "novara");
        provinceCache.put("NU", "nuoro");
        provinceCache.put("OG", "ogliastra");
        provinceCache.put("OT", "olbia-tempio");
        provinceCache.put("OR", "oristano");
        provinceCache.put("PD", "padova");
        provinceCache.put("PA", "palermo");
        provinceCache.put("PR", "parma");
        provinceCache.put("PV", "pavia");
        provinceCache.put("PG", "perugia");
        provinceCache.put("PU", "pesaro e urbino");
        provinceCache.put("PE", "pescara");
        provinceCache.put("PC", "piacenza");
        provinceCache.put("PI", "pisa");
        provinceCache.put("PT", "pistoia");
        provinceCache.put("PN", "pordenone");
        provinceCache.put("PZ", "potenza");
        provinceCache.put("PO", "prato");
        provinceCache.put("RG", "ragusa");
        provinceCache.put("RA", "ravenna");
        provinceCache.put("RC", "reggio calabria");
        provinceCache.put("RE", "reggio emilia");
        provinceCache.put("RI", "rieti");
        provinceCache.put("RN", "rimini");
        provinceCache.put("RM", "roma");
        provinceCache.put("RO", "rovigo");
        provinceCache.put("SA", "salerno");
        provinceCache.put("SS", "sassari");
        provinceCache.put("SV", "savona");
        provinceCache.put("SI", "siena");
        provinceCache.put("SR", "siracusa");
        provinceCache.put("SO", "sondrio");
        provinceCache.put("TA", "taranto");
        provinceCache.put("TE", "teramo");
        provinceCache.put("TR", "terni");
        provinceCache.put("TO", "torino");
        provinceCache.put("TP", "trapani");
        provinceCache.put("TN", "trento");
        provinceCache.put("TV", "treviso");
        provinceCache.put("TS", "trieste");
        provinceCache.put("UD", "udine");
        provinceCache.put("VA", "varese");
        provinceCache.put("VE", "venezia");
        provinceCache.put("VB", "verbano-cusio-ossola");
        provinceCache.put("VC", "vercelli");
        provinceCache.put("VR", "verona");
        provinceCache.put("VV", "vibo valentia");
        provinceCache.put("VI", "vicenza");
        provinceCache.put("VT", "viterbo");
        return provinceCache;

    }

    /**
     * None of these fields is final, so unlike the final constants in later groups they are not
     * copied into callers at compile time; they are read at run time and can be reassigned.
     */
    public static class General {

        /**
         * Day first, then month, then a four-digit year, separated by slashes. Uppercase MM is the
         * month, whereas lowercase mm would mean minutes. Every user shares this one instance, so
         * changing the pattern changes how dates are formatted and parsed everywhere it is used.
         */
        public static SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy");
        public static String PROVINCIA = "provincia";
        /**
         * Stored in uppercase, while the keys of PROVINCE_CACHE are lowercase, so a lookup needs
         * the lowercased form: "pistoia" gives "PT", but "PISTOIA" as it stands gives null.
         */
        public static String ORDINE = "PISTOIA";

    }

    public static class Mail {

        /**
         * Private and final, so only this nested class can read it. Every subject below starts
         * with it.
         */
        private static final  String PFX = "Formazione Continua | ";
        
        /**
         * Subjects that end in a trailing space, like this one, leave room for text to be
         * appended: joining a course title gives "Formazione Continua | Iscrizione al corso "
         * followed by that title. Subjects with no trailing space, such as the credentials and
         * reset-password ones, read as complete on their own.
         */
        public static String OGGETTO_MAIL_ATTIVAZIONE = PFX + "Iscrizione al corso ";
        public static String OGGETTO_MAIL_BARCODE = PFX + "Codice accesso al corso ";
        public static String OGGETTO_MAIL_CONFERMA_ISCRIZIONE = PFX + "Conferma iscrizione al corso ";
        public static String OGGETTO_MAIL_ATTESTATO = PFX + "Attestato corso ";
        public static String OGGETTO_MAIL_CREDENZIALI = PFX + "Credenziali accesso portale formazione";
        public static String OGGETTO_MAIL_NUOVA_DISP = PFX + "Posti disponibili per il corso ";
        public static String OGGETTO_MAIL_ISC_SCADUTA = PFX + "Annullata iscrizione al corso ";
        public static String OGGETTO_MAIL_ANNULLAMENTO_ISCRIZIONE = PFX + "Iscrizione cancellata";
        public static String OGGETTO_MAIL_ATTESTATO_CREATO = PFX + "Attestato di partecipazione ";
        public static String OGGETTO_MAIL_NUOVO_CORSO = PFX + "Nuovo corso";
        public static String OGGETTO_MAIL_NUOVA_ISCRIZIONE = PFX + "Nuova iscrizione";
        public static String OGGETTO_MAIL_APERTURA_ISCRIZIONI = PFX + "Apertura iscrizioni";
        public static String OGGETTO_MAIL_RESET_PASSWORD = PFX + "Reset password";
        public static String OGGETTO_MAIL_CONTATTA_RESPONSABILE = PFX + "Richiesta informazioni";
        public static String OGGETTO_MAIL_ACCREDITO_CFP = PFX + "Accredito CFP";

    }

    /**
     * These fields are static final with literal values, so they are compile-time constants that
     * Java copies into every class using them; a changed value only takes effect in a caller once
     * that caller is recompiled. LIBERA holds "free", not the Italian word, so matching has to go
     * by the value and not the field name.
     */
    public static class RicercaAnagrafiche {

        public static final String DEFAULT = "default";
        public static final String LIBERA = "free";
        public static final String AVANZATA = "avanzata";
        public static final String RUOLO = "ruolo";
        public static final String GRUPPO = "gruppo";
        public static final String ESPORTAZIONI = "esportazioni";
        public static final String PROVVEDIMENTO = "provvedimento";
        public static final String PAGAMENTO = "pagamento";
        public static final String ADEMPIMENTO = "adempimento";
        public static final String MOROSI = "morosi";
        /**
         * The value is one abbreviation that joins the three states, so it is not equal to
         * Ruoli.DIMESSO, Ruoli.TRASFERITO or Ruoli.DECEDUTO.
         */
        public static final String DIMESSI_TRASFERITI_DECEDUTI = "dimtrasfdec";
    }

    /**
     * Uses the same "default" and "free" strings as RicercaAnagrafiche, so a value alone does not
     * show which of the two groups it belongs to.
     */
    public static class RicercaCorsi {

        public static final String DEFAULT = "default";
        public static final String LIBERA = "free";

    }

    public static class ConstIscrizione {

        /**
         * Unlike the rest of this group, this value is a dotted key and not a status label, so it
         * never equals any of the status strings below.
         */
        public static final String ATTESA_PAGAMENTO_MAX = "minuti.max.attesa.pagamento";
        /**
         * Status labels keep their capital first letter and their inner spaces, so an exact
         * equality check needs "In coda", and neither "in coda" nor "IN_CODA" will match.
         */
        public static final String IN_ATTESA_PAGAMENTO = "In attesa di pagamento";
        public static final String IN_CODA = "In coda";
        public static final String IN_ATTESA = "In attesa di conferma";
        public static final String SCADUTA = "Scaduta";
        public static final String ATTIVA = "Attiva";
        public static final String ARCHIVIATA = "Archiviata";
        public static final String CANCELLATA = "Cancellata";

    }

    /**
     * The first eight values are dotted keys; the last three are single lowercase words. IVA holds
     * just "iva", which differs from the dotted ConfUtil keys that begin with it.
     */
    public static class PaypalConst {

        public static final String PAYPAL_CANCEL_URL = "paypal.cancel.url";
        public static final String PAYPAL_RETURN_URL = "paypal.return.url";
        public static final String PAYPAL_USERNAME = "paypal.username";
        public static final String PAYPAL_PASSWORD = "paypal.password";
        public static final String PAYPAL_SIGNATURE = "paypal.signature";
        public static final String PAYPAL_ENVIRONMENT = "paypal.environment";
        public static final String PAYPAL_ATTIVO = "abilita.pagamento.paypal";
        public static final String FATTURAZIONE_ATTIVA = "ablita.fatturazione";
        public static final String PAYPAL = "paypal";
        public static final String BONIFICO = "bonifico";
        public static final String IVA = "iva";

    }

    public static class StatiPagamento {

        /**
         * Each value is the field's own name in uppercase. These fields are not final, so they are
         * read at run time and not inlined into callers.
         */
        public static String CREATED = "CREATED";
        public static String CANCELLED = "CANCELLED";
        public static String GETEC_FAILED = "GETEC_FAILED";
        public static String AUTHORIZED = "AUTHORIZED";
        public static String NOT_AUTHORIZED = "NOT_AUTHORIZED";
        public static String PAYMENT_PENDING = "PAYMENT_PENDING";
    }

    public static class ConfUtil {

        // AGGIORNAMENTO DATI SENSIBILI
        public static String APPROVAZIONE_AGGIORNAMENTO_ISCRITTI = "richiesta.approvazione.aggiornamento.iscritto";
        //AGGIORNAMENTO DATI ISCRITTO
        public static String AGGIORNAMENTO_DATI_ISCRITTI = "aggiornamento.dati.iscritti";
        /**
         * Holds the same "gestionale" as Ruoli.GESTIONALE and OrigineAnagrafica.GESTIONALE, so
         * equal strings do not identify which of these groups a value came from.
         */
        public static String GESTIONALE = "gestionale";
        public static String MITTENTE_REGINDE = "mittente.reginde";
        public static String NOTIFICHE_SEGRETERIA = "notifiche.iscrizioni.segreteria";
        public static String GESTIONE_ALBO = "gestione.albo";
        public static String MOSTRA_CREDITI = "mostra.crediti";
        public static String PROTOCOLLO = "protocollo";
        public static String FORMAZIONE = "formazione";
        public static String PROTOCOLLO_AOO = "protocollo.aoo";
        public static String PATH_FILE_SEGNALAZIONI = "path.file.segnalazioni";
        public static String PATH_TMPFILE_CERTIFICATI = "path.tmpfile.certificati";
        public static String IVA_QUOTE = "iva.quote";
        public static String IVA_MOVIMENTI = "iva.movimenti";
        public static String PATH_FATTURE = "path.fatture";
        public static String CONTABILITA_ISTITUTO_CORSI_PAYPAL = "istituto.paypal.corsi";
        public static String CONTABILITA_ISTITUTO_CORSI_BONIFICO = "istituto.bonifico.corsi";
        public static String CONTABILITA_ISTITUTO_QUOTE = "istituto.pagamento.quote";
        /**
         * Its key differs from CONTABILITA_ARTICOLI_QUOTE's by one letter, "articolo" against
         * "articoli", so the two are easy to swap when editing.
         */
        public static String CONTABILITA_ARTICOLO_QUOTE = "articolo.bilancio.pagamento.quote";
        public static String CONTABILITA_ARTICOLO_CORSI = "articolo.bilancio.corsi";
        public static String CONTABILITA_ARTICOLO_NOTE_CREDITO = "articolo.notecredito";
        public static String CONTABILITA_ARTICOLI_QUOTE = "articoli.bilancio.pagamento.quote";
        /**
         * Not every REGISTRO_GIORNALIERO field shares its key prefix: this one reads
         * "protocollo.pdfa.folder", while the five after it use "registro.giornaliero.".
         */
        public static String REGISTRO_GIORNALIERO_PDFA_FOLDER = "protocollo.pdfa.folder";
        public static String REGISTRO_GIORNALIERO_DENOM_AMM = "registro.giornaliero.denominazione.amministrazione";
        public static String REGISTRO_GIORNALIERO_SOGG_PROD = "registro.giornaliero.soggetto.produttore";
        public static String REGISTRO_GIORNALIERO_CODIPA = "registro.giornaliero.codiceipa";
        public static String REGISTRO_GIORNALIERO_RESPONSABILE = "registro.giornaliero.responsabile";
        public static String REGISTRO_GIORNALIERO_DESTINATARIO = "registro.giornaliero.destinatario";
        public static String RICEVUTA = "ricevuta";


    }

    public static class UploadConstants {

        /**
         * Extensions are stored in lowercase, so an exact equals against an uppercase extension
         * such as "JPG" does not match. JPG and JPEG are separate entries for the two spellings.
         */
        public static String JPG = "jpg";
        public static String JPEG = "jpeg";
        public static String GIF = "gif";
        public static String PNG = "png";
        /**
         * Declared as long so that it compares with long file sizes without narrowing; the literal
         * itself also lies within int range.
         */
        public static long MAX_SIZE = 999999999;
        public static String UPLOAD_FOLDER = "file.path";
        public static String IMAGE_FOLDER = "file.folder";
        public static String PAGAMENTI_UPLOAD_FOLDER = "file.pagamenti.folder";
        public static String PROTOCOLLO_ALLEGATI_UPLOAD_FOLDER = "protocollo.allegati.folder";
        public static String PROTOCOLLO_XML_FOLDER = "protocollo.xml.folder";
        public static String UPLOAD_ALBO_FOLDER = "file.albo.folder";
        public static String DOMINIO = "dominio";
        public static String FILE_SERVLET_URL = "file.servlet.url";
        /**
         * The error codes are strings, so they are compared with equals, and "1" is not the same
         * value as the integer 1.
         */
        public static String FORMAT_ERROR = "1";
        public static String SIZE_EXCEEDED = "2";
        public static String GENERIC_ERROR = "3";
    }

    public static class Ruoli {

        /**
         * Case varies within this group: "Tutti" and "Cancellato" are capitalized,
         * ISCRITTI_PORTALE is all uppercase and the rest are lowercase, so a case-sensitive match
         * has to use each value as written.
         */
        public static String TUTTI = "Tutti";
        public static String ISCRITTO = "iscritto";
        public static String CANCELLATO = "Cancellato";
        /**
         * Same text as StatiProtocollo.ELIMINATO, so a string on its own cannot tell the two
         * apart.
         */
        public static String ELIMINATO = "eliminato";
        public static String INGEGNERE = "ingegnere";
        public static String DIMESSO = "dimesso";
        public static String TRASFERITO = "trasferito";
        public static String DECEDUTO = "deceduto";
        public static String GESTIONALE = "gestionale";
        public static String DOCENTI = "docenti";
        public static String ESTERNO = "esterno";
        public static String SEGRETERIA = "segreteria";
        public static String RESPONSABILE = "responsabile";
        public static String ISCRITTI_PORTALE = "ISCRITTI_PORTALE";
    }

    public static class TipiAttestato {

        /**
         * Values take mixed forms: PREVENZIONE_INCENDI contains a space, ASPP_RSPP is uppercase
         * with a slash, and CORSO_COORDINATORI holds "coordinatori", which differs from
         * COORDINATORE's value by its last letter.
         */
        public static String STANDARD = "standard";
        public static String COORDINATORE = "coordinatore";
        public static String CORSO_COORDINATORI = "coordinatori";
        public static String CORSO_RSPP = "rspp";
        public static String PREVENZIONE_INCENDI = "prevenzione incendi";
        public static String SICUREZZA = "sicurezza";
        public static String ASPP_RSPP = "ASPP/RSPP";
    }

    public static class LogEvent {

        /**
         * Each value is identical to its field name.
         */
        public static String INSERITO_ISCRITTO = "INSERITO_ISCRITTO";
        public static String ELIMINATO_ISCRITTO = "ELIMINATO_ISCRITTO";
        public static String MODIFICATO_ISCRITTO = "MODIFICATO_ISCRITTO";
        public static String INSERITA_ISCRIZIONE = "INSERITA_ISCRIZIONE";
        public static String CANCELLATA_ISCRIZIONE = "CANCELLATA_ISCRIZIONE";
        public static String MODIFICATA_ISCRIZIONE = "MODIFICATA_ISCRIZIONE";
        public static String ARCHIVIATA_ISCRIZIONE = "ARCHIVIATA_ISCRIZIONE";
        public static String ATTIVATA_ISCRIZIONE = "ATTIVATA_ISCRIZIONE";
        public static String INSERITA_ISCRIZIONE_IN_CODA = "INSERITA_ISCRIZIONE_IN_CODA";
        public static String ISCRIZIONE_IN_ATTESA_CONFERMA_SCADUTA = "ISCRIZIONE_IN_ATTESA_CONFERMA_SCADUTA";
        public static String ISCRIZIONE_IN_ATTESA_PAGAMENTO_SCADUTA = "ISCRIZIONE_IN_ATTESA_PAGAMENTO_SCADUTA";
        public static String ISCRIZIONE_CONFERMATA_ADMIN = "ISCRIZIONE_CONFERMATA_ADMIN";
        public static String CREATA_NOTA_CREDITO_ISCRIZIONE = "CREATA_NOTA_CREDITO_ISCRIZIONE";
        public static String CREATA_FATTURA_ISCRIZIONE = "CREATA_FATTURA_ISCRIZIONE";
        public static String PAGATA_PAYPAL_ISCRIZIONE = "PAGATA_PAYPAL_ISCRIZIONE";
        public static String CARICATO_FILE_PAGAMENTO_ISCRIZIONE_ADMIN = "CARICATO_FILE_PAGAMENTO_ISCRIZIONE_ADMIN";
        public static String CARICATO_FILE_PAGAMENTO_ISCRIZIONE = "CARICATO_FILE_PAGAMENTO_ISCRIZIONE";
        public static String CONFERMATO_PAGAMENTO_ISCRIZIONE = "CONFERMATO_PAGAMENTO_ISCRIZIONE";
        public static String RIATTIVATA_ISCRIZIONE_CANCELLATA = "RIATTIVATA_ISCRIZIONE_CANCELLATA";
        public static String INVIATA_COMUNICAZIONE = "INVIATA_COMUNICAZIONE";
        public static String INSERITO_NUOVO_CORSO = "INSERITO_NUOVO_CORSO";
        public static String MODIFICATO_CORSO = "MODIFICATO_CORSO";
        public static String ELIMINATO_CORSO = "ELIMINATO_CORSO";
    }

    public static class TipiGruppo {

        /**
         * The first five values are capitalized and may contain spaces, while ELENCO and REGINDE
         * are lowercase single words. "Consiglio" is a prefix of "Consiglio di disciplina", so a
         * startsWith or contains test would match both, and only equality tells them apart.
         */
        public static String CONSIGLIO = "Consiglio";
        public static String GRUPPO_LAVORO = "Gruppo di lavoro";
        public static String ALTRO = "Altro";
        public static String CONSIGLIO_DISCIPLINA = "Consiglio di disciplina";
        public static String COMMISSIONE = "Commissione";
        public static String ELENCO = "elenco";
        public static String REGINDE = "reginde";
    }

    public static class StatiProtocollo {

        /**
         * Lowercase, unlike StatiBilancio.BOZZA and StatiMovimento.BOZZA, which hold "BOZZA", so
         * the three values are not equal as strings.
         */
        public static String BOZZA = "bozza";
        public static String REGISTRATO = "registrato";
        public static String ELIMINATO = "eliminato";
        public static String ANNULLATO = "annullato";
    }

    public static class ExpUNIPECConst {

        public static String DATA_EXPORTUNIPEC = "data.export.unipec";
        public static String DATA_IMPORTINUNIPEC = "data.importin.unipec";
    }

    public static class TipoAnagrafica {

        public static String PERSONA_FISICA = "persona fisica";
        public static String AZIENDA_ENTE = "azienda/ente";
    }

    public static class OrigineAnagrafica {

        public static String GESTIONALE = "gestionale";
        public static String REGISTRAZIONE = "registrazione";
        public static String IMPORTAZIONE = "importazione";
        public static String STP = "stp";

    }

    public static class PagineRicercaIscritti {

        /**
         * Uses an underscore and a plural form, whereas TipoAnagrafica.PERSONA_FISICA uses a space
         * and the singular, so the two values never compare equal.
         */
        public static String PERSONE_FISICHE = "persone_fisiche";
        public static String ALBO = "albo";
        public static String ENTI = "enti";
        public static String RICHIESTE_ISCR_ALBO = "rich_iscr_albo";
        public static String ANAGR_FORM = "anagr_form";

    }

    public static class Provvedimenti {

        public static String AVVERTIMENTO = "avvertimento";
        public static String CENSURA = "censura";
        public static String SOSPENSIONE = "sospensione";
        public static String CANCELLAZIONE = "cancellazione";

    }

    /**
     * All three patterns are compiled once, when this nested class is first initialized. A Pattern
     * keeps no matching state of its own, so each shared instance can create any number of
     * matchers.
     */
    public static class PatternReginde {

        /**
         * The whole expression is wrapped in an optional group, so matches() accepts the empty
         * string, and find() succeeds with an empty match at the start of any input. Otherwise it
         * needs one or more underscore, percent, dot, plus, hyphen or word characters, then an @,
         * the same class again for the host, then a dot and letters only. The host class also
         * includes dots, so for a host with several labels the greedy run backtracks to the last
         * dot before the final letters. Under matches(), a final label containing a digit fails.
         * By default \w covers only ASCII letters, digits and underscore.
         */
        public static Pattern EMAIL = Pattern.compile("([_%\\.\\+\\-\\w]+@[_%\\.\\+\\-\\w]+\\.[a-zA-Z]+)?");
        /**
         * Zero or more uppercase ASCII letters with no length limit: under matches() "PT" passes
         * and "pt" fails, while the empty string and "ABC" both pass. Every code in PROVINCE_CACHE
         * passes.
         */
        public static Pattern PROVINCIA = Pattern.compile("[A-Z]*");
        /**
         * Uppercase ASCII letters and digits of any length, including none: under matches()
         * "12345" passes, while a lowercase letter, a space or a hyphen makes it fail.
         */
        public static Pattern CAP = Pattern.compile("[A-Z0-9]*");

    }

    public static class StatiBilancio {

        /**
         * Uppercase, like StatiMovimento, so BOZZA here equals StatiMovimento.BOZZA but not
         * StatiProtocollo.BOZZA.
         */
        public static String CHIUSO = "CHIUSO";
        public static String APPROVATO = "APPROVATO";
        public static String BOZZA = "BOZZA";
    }

    public static class StatiMovimento {

        public static String BOZZA = "BOZZA";
        public static String INSERITO = "INSERITO";
        public static String CONTABILIZZATO = "CONTABILIZZATO";
    }
}
