package it.talnolia.mobile.ordinedegliingegneri.network.request;

/**
 * Enrolment body. m is the sponsor consent (1 given, 0 denied), left unset for courses without a
 * sponsor.
 */
public class IscrizioneRequest {

    private Integer idanagrafica;
    private Integer idattivita;
    /**
     * Gson omits null fields, so without setM the body has no "m" key.
     */
    private Integer m;

    public IscrizioneRequest(Integer idanagrafica, Integer idattivita) {
        this.idanagrafica = idanagrafica;
        this.idattivita = idattivita;
    }

    public void setM(Integer m) {
        this.m = m;
    }
}
