/*
 * Wraps one feed item that is either a Notizia or a CompactAppAttivita, with tipo telling which
 * applies; the setters do not tie tipo to whichever object is filled.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

public class HomeFeed {    
    public static final  String NOTIZIA = "n";
    public static final  String CORSO = "c";
    private Notizia notizia;
    private CompactAppAttivita attivita;    
    private String tipo;

    public Notizia getNotizia() {
        return notizia;
    }

    public void setNotizia(Notizia notizia) {
        this.notizia = notizia;
    }

    public CompactAppAttivita getAttivita() {
        return attivita;
    }

    public void setAttivita(CompactAppAttivita attivita) {
        this.attivita = attivita;
    }    

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
    
    /**
     * True only for tipo "c" in either case, the same letter as CORSO; null or any other value
     * gives false. isNotizia applies the same test with "n".
     */
    public boolean isAttivita(){
        if(this.tipo==null)
            return false;
        else if(this.tipo.equalsIgnoreCase("c"))
            return true;
        else
            return false;
    }
    
    public boolean isNotizia(){
        if(this.tipo==null)
            return false;
        else if(this.tipo.equalsIgnoreCase("n"))
            return true;
        else
            return false;
    }
          
}
