/*
 * Holds invoice holder data: codiceFiscale, partitaIva, nome, cognome, ragioneSociale, two
 * parallel groups of name, address, city and country under the destinatario and destinazione
 * prefixes, and an optional AnagraficaCompactApp. Objects are compared by id alone. The copy
 * constructor yields a second holder with the same data but no id.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;

public class IntestatarioFattura implements Serializable {	
	/**
	 * Static and non-final, so one value is shared by every instance and can be read and changed
	 * through the static accessors below.
	 */
	private static long serialVersionUID = 1L;
	private Integer id;
	private String codiceFiscale;
	private String partitaIva;	
	/**
	 * The destinatario fields and the destinazione fields form two separate sets; no code here
	 * copies one into the other.
	 */
	private String destinatarioNome;
	private String destinatarioIndirizzo;
	private String destinatarioCitta;
	private String destinatarioNazione;
	private String destinazioneNome;
	private String destinazioneIndirizzo;
	private String destinazioneCitta;
	private String destinazioneNazione;
	private String nome;
	private String cognome;
	private String ragioneSociale;
        /**
         * Optional linked user. The no-argument constructor sets it to null, and the copy
         * constructor shares the same reference.
         */
        private AnagraficaCompactApp utente;
        
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public static void setSerialVersionUID(long serialVersionUID) {
		IntestatarioFattura.serialVersionUID = serialVersionUID;
	}

	public void leggiDati(){
	}

        public void aggiornaDatiIntestatario(AnagraficaCompactApp tmpAna){
        }
	
	public IntestatarioFattura() {
            this.utente=null;
        }
	
        /**
         * Copies every data field from i except id, so the copy has a null id. By equals it then
         * matches only other holders without an id, not i itself when i has one. utente is shared
         * by reference rather than duplicated. A null i throws NullPointerException.
         */
        public IntestatarioFattura(IntestatarioFattura i){
            this.codiceFiscale=i.codiceFiscale;
            this.cognome=i.cognome;
           this.destinatarioCitta=i.destinatarioCitta;
           this.destinatarioIndirizzo=i.destinatarioIndirizzo;
           this.destinatarioNazione=i.destinatarioNazione;
           this.destinatarioNome=i.destinatarioNome;
            this.destinazioneCitta=i.destinazioneCitta;
           this.destinazioneIndirizzo=i.destinazioneIndirizzo;
           this.destinazioneNazione=i.destinazioneNazione;
           this.destinazioneNome=i.destinazioneNome;
           this.nome=i.nome;
           this.partitaIva=i.partitaIva;
           this.ragioneSociale=i.ragioneSociale;
           this.utente=i.utente;
        }
        
        /**
         * Sets only id, leaving all data fields null.
         */
        public IntestatarioFattura(Integer id) {
		this.id = id;
	}

	public Integer getId() {
            return id;
	}	

	public void setId(Integer id) {
            this.id = id;
	}
        
        /**
         * Hash comes from id only; all holders without an id hash to 0.
         */
        @Override
	public int hashCode() {
            int hash = 0;
            hash += (id != null ? id.hashCode() : 0);
            return hash;
    	}
        
	@Override
    	public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
            if (!(object instanceof IntestatarioFattura)) {
                return false;
            } 

            IntestatarioFattura other = (IntestatarioFattura) object;

            // Equal exactly when the ids match, both null included, whatever the names, codes and
            // addresses hold.
            if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
                return false;
            }

            return true;
    	}
	
	@Override
        public String toString() {
            // Shows only the id after a fixed prefix, for example ending in "[ id=7 ]".
            return "it.talnolia.isfatturazione.lib.users.entities.IntestatarioFattura[ id=" + id + " ]";
    	}

	/**
	 * @return the codiceFiscale
	 */
	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	/**
	 * @param codiceFiscale the codiceFiscale to set
	 */
	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale =  codiceFiscale;
	}

	/**
	 * @return the partitaIva
	 */
	public String getPartitaIva() {
		return partitaIva;
	}

	/**
	 * @param partitaIva the partitaIva to set
	 */
	public void setPartitaIva(String partitaIva) {
		this.partitaIva = partitaIva;
	}

	/**
	 * @return the destinatarioNome
	 */
	public String getDestinatarioNome() {
		return destinatarioNome;
	}

	/**
	 * @param destinatarioNome the destinatarioNome to set
	 */
	public void setDestinatarioNome(String destinatarioNome) {
		this.destinatarioNome = destinatarioNome;
	}

	/**
	 * @return the destinatarioIndirizzo
	 */
	public String getDestinatarioIndirizzo() {
		return destinatarioIndirizzo;
	}

	/**
	 * @param destinatarioIndirizzo the destinatarioIndirizzo to set
	 */
	public void setDestinatarioIndirizzo(String destinatarioIndirizzo) {
		this.destinatarioIndirizzo = destinatarioIndirizzo;
	}

	/**
	 * @return the destinatarioCitta
	 */
	public String getDestinatarioCitta() {
		return destinatarioCitta;
	}

	/**
	 * @param destinatarioCitta the destinatarioCitta to set
	 */
	public void setDestinatarioCitta(String destinatarioCitta) {
		this.destinatarioCitta = destinatarioCitta;
	}

   /**
    * @return the destinazioneNome
    */
   public String getDestinazioneNome() {
       return destinazioneNome;
   }

   /**
    * @param destinazioneNome the destinazioneNome to set
    */
   public void setDestinazioneNome(String destinazioneNome) {
       this.destinazioneNome = destinazioneNome;
   }

   /**
    * @return the destinazioneIndirizzo
    */
   public String getDestinazioneIndirizzo() {
       return destinazioneIndirizzo;
   }

   /**
    * @param destinazioneIndirizzo the destinazioneIndirizzo to set
    */
   public void setDestinazioneIndirizzo(String destinazioneIndirizzo) {
       this.destinazioneIndirizzo = destinazioneIndirizzo;
   }

   /**
    * @return the destinazioneCitta
    */
   public String getDestinazioneCitta() {
       return destinazioneCitta;
   }

   /**
    * @param destinazioneCitta the destinazioneCitta to set
    */
   public void setDestinazioneCitta(String destinazioneCitta) {
       this.destinazioneCitta = destinazioneCitta;
   }


	/**
	 * @return the nome
	 */
	public String getNome() {
		return nome;
	}

	/**
	 * @param nome the nome to set
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * @return the cognome
	 */
	public String getCognome() {
		return cognome;
	}

	/**
	 * @param cognome the cognome to set
	 */
	public void setCognome(String cognome) {
		this.cognome = cognome;
	}

	/**
	 * @return the ragioneSociale
	 */
	public String getRagioneSociale() {
		return ragioneSociale;
	}

	/**
	 * @param ragioneSociale the ragioneSociale to set
	 */
	public void setRagioneSociale(String ragioneSociale) {
		this.ragioneSociale = ragioneSociale;
	}  
        

    public AnagraficaCompactApp getUtente() {
        return utente;
    }

    public void setUtente(AnagraficaCompactApp utente) {
        this.utente = utente;
    }

    public String getDestinatarioNazione() {
        return destinatarioNazione;
    }

    public void setDestinatarioNazione(String destinatarioNazione) {
        this.destinatarioNazione = destinatarioNazione;
    }

    public String getDestinazioneNazione() {
        return destinazioneNazione;
    }

    public void setDestinazioneNazione(String destinazioneNazione) {
        this.destinazioneNazione = destinazioneNazione;
    }
        

}
