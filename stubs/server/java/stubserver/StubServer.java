// Stand-in for the association's REST server (ISFormazione), written for this project, not the original.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small working server on 127.0.0.1 that answers every call of the app's NetworkInterface from
 * the data in /stubserver/data.json (loaded fresh at each start, then changed in memory by the
 * calls). Day offsets in the data count from today in Europe/Rome. Errors answer a non-2xx status
 * with a body {code, msg}.
 */
public class StubServer {

    static final String CONTEXT = "/ISFormazione-Bologna/";
    static final ZoneId ZONE = ZoneId.of("Europe/Rome");

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonObject data;
    private final LocalDate oggi = LocalDate.now(ZONE);
    private final Map<Integer, Upload> pagamenti = new HashMap<>();
    private final Map<Integer, Upload> immagini = new HashMap<>();
    /** Bodies of the login, enrolment, reset-password, info and profile-image (its form fields) requests received, in order, each with its "tipo". */
    public final List<JsonObject> richieste = new ArrayList<>();
    private int versioneImmagine;

    static class Upload {
        String nome;
        String tipo;
        byte[] dati;
    }

    static class Errore extends RuntimeException {
        final int status;
        final int code;

        Errore(int status, int code, String msg) {
            super(msg);
            this.status = status;
            this.code = code;
        }
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json")) {
            data = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext(CONTEXT, this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return rootUrl() + "v1/";
    }

    String rootUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + CONTEXT;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(CONTEXT.length());
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String[] p = path.split("/");
            boolean post = "POST".equals(ex.getRequestMethod());
            if (path.startsWith("v1/")) {
                json(ex, 200, api(ex, post, p, q));
            } else if (post && path.equals("UploadPagamentoServlet")) {
                json(ex, 200, uploadPagamento(multipart(ex)));
            } else if (post && path.equals("UploadImmagineServlet")) {
                json(ex, 200, uploadImmagine(multipart(ex)));
            } else if (path.equals("FileServlet")) {
                file(ex, pagamenti.get(intero(q.get("iscid"))));
            } else if (path.startsWith("immagini/profilo/")) {
                file(ex, immagini.get(intero(p[2])));
            } else if (path.equals("barcode")) {
                send(ex, 200, "image/png", barcodePng(barcode(iscrizione(intero(q.get("iscid"))))));
            } else if (p.length == 3 && p[0].equals("allegati")) {
                JsonObject a = corso(intero(p[1])).getAsJsonArray("allegati").get(intero(p[2])).getAsJsonObject();
                send(ex, 200, "text/plain; charset=utf-8", str(a, "testo").getBytes(StandardCharsets.UTF_8));
            } else {
                throw new Errore(404, 404, "Risorsa non trovata");
            }
        } catch (Errore e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("msg", e.getMessage());
            json(ex, e.status, err);
        } catch (Exception e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", 500);
            err.addProperty("msg", "Errore del server: " + e);
            json(ex, 500, err);
        }
    }

    private JsonElement api(HttpExchange ex, boolean post, String[] p, Map<String, String> q) throws IOException {
        String r = p.length > 1 ? p[1] : "";
        if (post) {
            JsonObject body = gson.fromJson(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            switch (p.length == 3 ? r + "/" + p[2] : r) {
                case "login": return login(body);
                case "resetpassword": return resetPassword(body);
                case "richiestainfo": return richiestaInfo(body);
                case "iscrizioni": return iscrivi(body, false);
                case "iscrizioni/coda": return iscrivi(body, true);
                case "iscrizioni/annulla": return annulla(body);
            }
        } else {
            switch (r) {
                case "home": return home();
                case "corsi":
                    if (p.length == 3)
                        return dettaglioCorso(corso(intero(p[2])), intero(q.get("idanagrafica")));
                    return pagina(corsiOrdinati(), q, c -> compatto(c));
                case "notizie": return pagina(notizieOrdinate(), q, n -> notizia(n));
                case "infoordine": return data.get("ordine");
                case "iscrizioni":
                    if (p.length == 3)
                        return iscrizioneCompatta(iscrizione(intero(p[2])));
                    break;
                case "anagrafiche":
                    if (p.length == 4 && p[3].equals("iscrizioni")) {
                        Integer idUtente = utente(intero(p[2])).get("id").getAsInt();
                        List<JsonObject> lista = new ArrayList<>();
                        for (JsonObject i : oggetti(data.getAsJsonArray("iscrizioni")))
                            if (intero(i, "utente").equals(idUtente))
                                lista.add(i);
                        lista.sort(Comparator.comparingLong((JsonObject i) -> inizioCorso(corso(intero(i, "corso")))).reversed());
                        return pagina(lista, q, i -> iscrizioneCompatta(i));
                    }
                    break;
            }
        }
        throw new Errore(404, 404, "Risorsa non trovata");
    }

    // ---------------------------------------------------------------- calls

    private JsonElement login(JsonObject body) {
        body.addProperty("tipo", "login");
        richieste.add(body);
        for (JsonObject u : oggetti(data.getAsJsonArray("utenti"))) {
            if (str(u, "email").equalsIgnoreCase(str(body, "email")) && str(u, "psw").equals(str(body, "psw"))) {
                u.addProperty("pushid", str(body, "pushid"));
                return anagrafica(u);
            }
        }
        throw new Errore(401, 1, "Email o password non corretti");
    }

    private JsonElement resetPassword(JsonObject body) {
        for (JsonObject u : oggetti(data.getAsJsonArray("utenti"))) {
            if (str(u, "email").equalsIgnoreCase(str(body, "email"))) {
                body.addProperty("tipo", "resetpassword");
                richieste.add(body);
                return messaggio("Ti abbiamo inviato all'indirizzo " + str(u, "email")
                        + " le istruzioni per reimpostare la password", null);
            }
        }
        throw new Errore(404, 2, "Nessun iscritto registrato con l'email " + str(body, "email"));
    }

    private JsonElement richiestaInfo(JsonObject body) {
        JsonObject c = corso(intero(body, "idcorso"));
        body.addProperty("tipo", "richiestainfo");
        richieste.add(body);
        return messaggio("La richiesta di informazioni sul corso \"" + str(c, "titolo") + "\" è stata inviata", null);
    }

    /**
     * Enrolment takes a place (payment pending for a course with a cost); the queue takes none.
     * Portal-only courses answer code 110.
     */
    private JsonElement iscrivi(JsonObject body, boolean coda) {
        body.addProperty("tipo", coda ? "coda" : "iscrizione");
        richieste.add(body);
        JsonObject c = corso(intero(body, "idattivita"));
        JsonObject u = utente(intero(body, "idanagrafica"));
        if (c.has("soloPortale") && c.get("soloPortale").getAsBoolean())
            throw new Errore(403, 110, "L'iscrizione a questo corso si effettua dal portale della formazione");
        if (!aperte(c))
            throw new Errore(403, 103, "Le iscrizioni al corso sono chiuse");
        if (iscrizioneDi(c, u) != null)
            throw new Errore(409, 101, "Sei già iscritto a questo corso");
        if (!coda && postiRimasti(c) <= 0)
            throw new Errore(409, 102, "Non ci sono più posti disponibili");
        JsonObject i = new JsonObject();
        int id = 0;
        for (JsonObject o : oggetti(data.getAsJsonArray("iscrizioni")))
            id = Math.max(id, intero(o, "id"));
        i.addProperty("id", id + 1);
        i.addProperty("corso", intero(c, "id"));
        i.addProperty("utente", intero(u, "id"));
        i.addProperty("stato", coda ? "In coda" : numero(c, "costo") > 0 ? "In attesa di pagamento" : "Attiva");
        if (body.has("m"))
            i.add("consensoSponsor", body.get("m"));
        data.getAsJsonArray("iscrizioni").add(i);
        return messaggio(coda ? "Sei stato inserito in coda per il corso \"" + str(c, "titolo") + "\""
                : "Iscrizione al corso \"" + str(c, "titolo") + "\" effettuata", id + 1);
    }

    /** Removes the registration, which frees its place. */
    private JsonElement annulla(JsonObject body) {
        JsonObject i = iscrizione(intero(body, "iscid"));
        if (!aperte(corso(intero(i, "corso"))))
            throw new Errore(403, 103, "Le iscrizioni al corso sono chiuse: non è possibile annullare");
        data.getAsJsonArray("iscrizioni").remove(i);
        pagamenti.remove(intero(i, "id"));
        return messaggio("Iscrizione annullata", intero(i, "id"));
    }

    /** Stores the payment file; a registration waiting for payment goes to "Verifica pagamento". */
    private JsonElement uploadPagamento(Map<String, Upload> parti) {
        JsonObject i = iscrizione(intero(new String(parti.get("iscid").dati, StandardCharsets.UTF_8).trim()));
        Upload file = parti.get("file");
        int id = intero(i, "id");
        file.nome = "pagamento_" + id + estensione(file);
        pagamenti.put(id, file);
        i.addProperty("filepagamento", file.nome);
        if ("In attesa di pagamento".equals(str(i, "stato")))
            i.addProperty("stato", "Verifica pagamento");
        return messaggio(file.nome, id);
    }

    /** Stores the profile picture and answers the URL it is served at. */
    private JsonElement uploadImmagine(Map<String, Upload> parti) {
        JsonObject body = new JsonObject();
        body.addProperty("tipo", "immagine");
        body.addProperty("platform", new String(parti.get("platform").dati, StandardCharsets.UTF_8));
        body.addProperty("id", new String(parti.get("id").dati, StandardCharsets.UTF_8));
        richieste.add(body);
        JsonObject u = utente(intero(new String(parti.get("id").dati, StandardCharsets.UTF_8).trim()));
        immagini.put(intero(u, "id"), parti.get("file"));
        String url = rootUrl() + "immagini/profilo/" + intero(u, "id") + "?v=" + (++versioneImmagine);
        u.addProperty("img", url);
        return messaggio(url, null);
    }

    private JsonElement home() {
        JsonArray feed = new JsonArray();
        List<JsonObject> notizie = notizieOrdinate();
        for (JsonObject n : notizie.subList(0, Math.min(3, notizie.size()))) {
            JsonObject f = new JsonObject();
            f.addProperty("tipo", "n");
            f.add("notizia", notizia(n));
            feed.add(f);
        }
        List<JsonObject> prossimi = new ArrayList<>();
        for (JsonObject c : oggetti(data.getAsJsonArray("corsi")))
            if (inizioCorso(c) >= giorno(0, "00:00"))
                prossimi.add(c);
        prossimi.sort(Comparator.comparingLong(this::inizioCorso));
        for (JsonObject c : prossimi.subList(0, Math.min(5, prossimi.size()))) {
            JsonObject f = new JsonObject();
            f.addProperty("tipo", "c");
            f.add("attivita", compatto(c));
            feed.add(f);
        }
        return feed;
    }

    // ---------------------------------------------------------------- views of the data

    private JsonObject anagrafica(JsonObject u) {
        JsonObject a = u.deepCopy();
        a.remove("psw");
        a.remove("pushid");
        if (a.has("dob"))
            a.addProperty("dob", secondi(LocalDate.parse(str(u, "dob")).atStartOfDay(ZONE)));
        if (a.has("img"))
            a.add("profileUrl", a.get("img"));
        return a;
    }

    private JsonObject compatto(JsonObject c) {
        JsonObject o = new JsonObject();
        JsonObject primo = giorni(c).get(0);
        o.addProperty("id", intero(c, "id"));
        o.addProperty("title", str(c, "titolo"));
        o.addProperty("settore", str(c, "settore"));
        o.addProperty("data", "" + inizioCorso(c));
        o.addProperty("location", str(c, "luogo"));
        o.addProperty("statoIsc", aperte(c) ? "aperte" : "chiuse");
        o.addProperty("cfp", numero(c, "cfp"));
        if (c.has("costo"))
            o.addProperty("costo", numero(c, "costo"));
        o.addProperty("inizio", "" + giorno(intero(primo, "g"), str(primo, "inizio")));
        o.addProperty("fine", "" + giorno(intero(primo, "g"), str(primo, "fine")));
        return o;
    }

    private JsonObject iscrizioneCompatta(JsonObject i) {
        JsonObject o = compatto(corso(intero(i, "corso")));
        o.addProperty("iscid", intero(i, "id"));
        o.addProperty("statoiscanagrafica", str(i, "stato"));
        o.addProperty("barcode", barcode(i));
        o.addProperty("barcodeimg", rootUrl() + "barcode?iscid=" + intero(i, "id"));
        if (i.has("filepagamento"))
            o.add("filepagamento", i.get("filepagamento"));
        return o;
    }

    private JsonObject dettaglioCorso(JsonObject c, Integer idUtente) {
        JsonObject o = new JsonObject();
        o.addProperty("desc", c.has("desc") ? str(c, "desc") : str(c, "titolo"));
        o.addProperty("organizzatore", c.has("organizzatore") ? str(c, "organizzatore") : "Ordine degli Ingegneri di Bologna");
        o.addProperty("respSc", str(c, "respSc"));
        long minuti = 0;
        JsonArray giornate = new JsonArray();
        int n = 0;
        for (JsonObject g : giorni(c)) {
            long inizio = giorno(intero(g, "g"), str(g, "inizio")), fine = giorno(intero(g, "g"), str(g, "fine"));
            minuti += (fine - inizio) / 60;
            JsonObject gg = new JsonObject();
            gg.addProperty("id", intero(c, "id") * 100 + (++n));
            gg.addProperty("idAttivita", intero(c, "id"));
            gg.addProperty("numero", n);
            gg.addProperty("dataOraInizio", java.time.Instant.ofEpochSecond(inizio).toString());
            gg.addProperty("dataOraFine", java.time.Instant.ofEpochSecond(fine).toString());
            if (g.has("programma"))
                gg.add("programma", g.get("programma"));
            gg.addProperty("chiusa", fine < System.currentTimeMillis() / 1000);
            JsonArray docenti = new JsonArray();
            if (g.has("docenti"))
                for (JsonElement d : g.getAsJsonArray("docenti"))
                    for (JsonObject doc : oggetti(data.getAsJsonArray("docenti")))
                        if (intero(doc, "id") == d.getAsInt())
                            docenti.add(doc);
            gg.add("docenti", docenti);
            giornate.add(gg);
        }
        o.addProperty("durata", minuti / 60.0);
        o.addProperty("minFreq", c.has("minFreq") ? numero(c, "minFreq") : Math.floor(minuti / 60.0 * 0.8));
        for (String k : new String[]{"costo", "costoiscritti", "sponsor", "testosponsor1", "testosponsor2", "luogo", "address", "lat", "lng"})
            if (c.has(k))
                o.add(k, c.get(k));
        JsonArray costi = new JsonArray();
        if (c.has("costi"))
            for (JsonObject k : oggetti(c.getAsJsonArray("costi"))) {
                JsonObject cd = new JsonObject();
                cd.addProperty("categoria", str(k, "categoria"));
                cd.addProperty("costo", numero(k, "costo"));
                if (k.has("costoeb")) {
                    cd.addProperty("costoeb", numero(k, "costoeb"));
                    cd.addProperty("dataeb", "" + giorno(intero(k, "eb"), "23:59"));
                }
                costi.add(cd);
            }
        o.add("costi", costi);
        o.addProperty("cfp", numero(c, "cfp"));
        o.addProperty("maxPrtecipanti", intero(c, "max"));
        o.addProperty("postiRim", postiRimasti(c));
        o.addProperty("aperturaIscr", "" + apertura(c));
        o.addProperty("termineIscr", "" + chiusura(c));
        JsonObject i = idUtente == null ? null : iscrizioneDi(c, utente(idUtente));
        if (i != null)
            o.addProperty("iscrizione", intero(i, "id"));
        JsonArray allegati = new JsonArray();
        if (c.has("allegati"))
            for (int k = 0; k < c.getAsJsonArray("allegati").size(); k++) {
                JsonObject a = new JsonObject();
                a.addProperty("nomeFile", str(c.getAsJsonArray("allegati").get(k).getAsJsonObject(), "nome"));
                a.addProperty("filePath", rootUrl() + "allegati/" + intero(c, "id") + "/" + k);
                allegati.add(a);
            }
        o.add("allegati", allegati);
        o.add("giornate", giornate);
        return o;
    }

    private JsonObject notizia(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("titolo", str(n, "titolo"));
        o.addProperty("msgbreve", str(n, "msgbreve"));
        o.addProperty("msg", str(n, "msg"));
        o.addProperty("data", "" + giorno(intero(n, "g"), "10:00"));
        return o;
    }

    // ---------------------------------------------------------------- rules

    /** Places left: the maximum less the places taken outside the app and the registrations holding one. */
    private int postiRimasti(JsonObject c) {
        int presi = c.has("occupati") ? intero(c, "occupati") : 0;
        for (JsonObject i : oggetti(data.getAsJsonArray("iscrizioni")))
            if (intero(i, "corso").equals(intero(c, "id")) && !"In coda".equals(str(i, "stato")))
                presi++;
        return Math.max(0, intero(c, "max") - presi);
    }

    private boolean aperte(JsonObject c) {
        long ora = System.currentTimeMillis() / 1000;
        return apertura(c) <= ora && ora <= chiusura(c);
    }

    /** Enrolment opens 30 days before the first day and closes the day before, unless the course says otherwise. */
    private long apertura(JsonObject c) {
        int primo = intero(giorni(c).get(0), "g");
        return giorno(c.has("apertura") ? intero(c, "apertura") : primo - 30, "00:00");
    }

    private long chiusura(JsonObject c) {
        int primo = intero(giorni(c).get(0), "g");
        return giorno(c.has("chiusura") ? intero(c, "chiusura") : primo - 1, "23:59");
    }

    private JsonObject iscrizioneDi(JsonObject c, JsonObject u) {
        for (JsonObject i : oggetti(data.getAsJsonArray("iscrizioni")))
            if (intero(i, "corso").equals(intero(c, "id")) && intero(i, "utente").equals(intero(u, "id")))
                return i;
        return null;
    }

    private String barcode(JsonObject i) {
        return String.format("BO%08d", intero(i, "id"));
    }

    private long inizioCorso(JsonObject c) {
        JsonObject g = giorni(c).get(0);
        return giorno(intero(g, "g"), str(g, "inizio"));
    }

    private List<JsonObject> corsiOrdinati() {
        List<JsonObject> l = oggetti(data.getAsJsonArray("corsi"));
        l.sort(Comparator.comparingLong(this::inizioCorso).reversed());
        return l;
    }

    private List<JsonObject> notizieOrdinate() {
        List<JsonObject> l = oggetti(data.getAsJsonArray("notizie"));
        l.sort(Comparator.comparingInt((JsonObject n) -> intero(n, "g")).reversed());
        return l;
    }

    // ---------------------------------------------------------------- lookups

    private JsonObject cerca(String lista, Integer id, int code, String msg) {
        for (JsonObject o : oggetti(data.getAsJsonArray(lista)))
            if (id != null && intero(o, "id").equals(id))
                return o;
        throw new Errore(404, code, msg);
    }

    private JsonObject corso(Integer id) {
        return cerca("corsi", id, 3, "Corso non trovato");
    }

    private JsonObject utente(Integer id) {
        return cerca("utenti", id, 5, "Utente non trovato");
    }

    private JsonObject iscrizione(Integer id) {
        return cerca("iscrizioni", id, 4, "Iscrizione non trovata");
    }

    private List<JsonObject> giorni(JsonObject c) {
        return oggetti(c.getAsJsonArray("giorni"));
    }

    // ---------------------------------------------------------------- helpers

    interface Vista {
        JsonObject di(JsonObject o);
    }

    /** Items from index from (included) to to (excluded), as asked. */
    private JsonArray pagina(List<JsonObject> lista, Map<String, String> q, Vista vista) {
        int from = q.containsKey("from") ? intero(q.get("from")) : 0;
        int to = Math.min(lista.size(), q.containsKey("to") ? intero(q.get("to")) : lista.size());
        JsonArray a = new JsonArray();
        for (int k = Math.max(0, from); k < to; k++)
            a.add(vista.di(lista.get(k)));
        return a;
    }

    private long giorno(int offset, String ora) {
        return oggi.plusDays(offset).atTime(LocalTime.parse(ora)).atZone(ZONE).toEpochSecond();
    }

    private static String secondi(ZonedDateTime t) {
        return "" + t.toEpochSecond();
    }

    private JsonObject messaggio(String msg, Integer iid) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        if (iid != null)
            o.addProperty("iid", iid);
        return o;
    }

    private static List<JsonObject> oggetti(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        if (a != null)
            for (JsonElement e : a)
                l.add(e.getAsJsonObject());
        return l;
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static Integer intero(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : null;
    }

    private static double numero(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsDouble() : 0;
    }

    private static Integer intero(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    private static String estensione(Upload u) {
        int punto = u.nome == null ? -1 : u.nome.lastIndexOf('.');
        return punto >= 0 ? u.nome.substring(punto) : u.tipo != null && u.tipo.contains("png") ? ".png" : ".jpg";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0)
                    q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return q;
    }

    /** Parts of a multipart/form-data body by name; the bytes are kept as sent. */
    private static Map<String, Upload> multipart(HttpExchange ex) throws IOException {
        String tipo = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + tipo.substring(tipo.indexOf("boundary=") + 9).replace("\"", "");
        String corpo = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        Map<String, Upload> parti = new HashMap<>();
        for (String parte : corpo.split(java.util.regex.Pattern.quote(boundary))) {
            int fineHeader = parte.indexOf("\r\n\r\n");
            if (fineHeader < 0)
                continue;
            String header = parte.substring(0, fineHeader);
            String dati = parte.substring(fineHeader + 4, parte.length() - (parte.endsWith("\r\n") ? 2 : 0));
            Upload u = new Upload();
            u.dati = dati.getBytes(StandardCharsets.ISO_8859_1);
            u.nome = valore(header, "filename=\"");
            for (String riga : header.split("\r\n"))
                if (riga.toLowerCase().startsWith("content-type:"))
                    u.tipo = riga.substring(13).trim();
            parti.put(valore(header, " name=\""), u);
        }
        return parti;
    }

    private static String valore(String header, String chiave) {
        int i = header.indexOf(chiave);
        return i < 0 ? null : header.substring(i + chiave.length(), header.indexOf('"', i + chiave.length()));
    }

    private static byte[] barcodePng(String codice) throws IOException {
        BitMatrix m = new Code128Writer().encode(codice, BarcodeFormat.CODE_128, 600, 200);
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++)
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private void file(HttpExchange ex, Upload u) throws IOException {
        if (u == null)
            throw new Errore(404, 6, "File non trovato");
        send(ex, 200, u.tipo != null ? u.tipo : "application/octet-stream", u.dati);
    }

    private void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String tipo, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tipo);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
