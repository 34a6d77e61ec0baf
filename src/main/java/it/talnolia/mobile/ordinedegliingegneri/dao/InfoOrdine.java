/*
 * Holds contact details: indirizzo, tel, sito, pec, email, orari and three social links. The
 * getters for tel, email, pec and sito replace null with " - ", while the other getters return
 * fields as stored. The has methods report whether a social link holds any text.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

public class InfoOrdine {

    private String indirizzo;
    private String tel;
    private String sito;
    private String pec;
    private String email;
    private String orari;    
    private String tw;
    private String linkedin;
    private String fb;

    public String getIndirizzo() {
        return indirizzo;
    }

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * Only null becomes " - "; an empty string is returned unchanged. getEmail, getPec and getSito
     * follow the same rule.
     */
    public String getTel() {
       if (tel==null)
       return " - ";
       else
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        if (email==null)
       return " - ";
       else
        return email;
        
    }

    public void setEmail(String email) {
        this.email = email;
    }

    

    public String getPec() {
        if (pec==null)
       return " - ";
       else
        return pec;
    }
    

    public void setPec(String pec) {
        this.pec = pec;
    }

    public String getSito() {
        if (sito==null)
       return " - ";
       else
        return sito;
    }

    public void setSito(String sito) {
        this.sito = sito;
    }

    public String getOrari() {
        return orari;
    }

    public void setOrari(String orari) {
        this.orari = orari;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getTw() {
        return tw;
    }

    public void setTw(String tw) {
        this.tw = tw;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }   
  
    
    /**
     * True only when tw is non-null and non-empty, so a string of spaces still counts as present.
     * hasFb and hasLinkedin apply the same test to their own fields.
     */
    public boolean hasTwitter(){
        if(this.tw!=null)
            if(!this.tw.isEmpty())
                return true;
            else
                return false;
        else
            return false;
    }
    
    public boolean hasFb(){
        if(this.fb!=null)
            if(!this.fb.isEmpty())
                return true;
            else
                return false;
        else
            return false;
    }
    
    public boolean hasLinkedin(){
       if(this.linkedin!=null)
            if(!this.linkedin.isEmpty())
                return true;
            else
                return false;
        else
            return false; 
    }
}
