package it.talnolia.mobile.ordinedegliingegneri.network.request;

/**
 * Information request about a course, answered to the given email.
 */
public class RichiediInfo {

    private String msg;
    private String email;
    /**
     * Field names are the JSON keys; Gson omits a null idcorso.
     */
    private Integer idcorso;

    public RichiediInfo(String msg, String email, Integer idcorso) {
        this.msg = msg;
        this.email = email;
        this.idcorso = idcorso;
    }
}
