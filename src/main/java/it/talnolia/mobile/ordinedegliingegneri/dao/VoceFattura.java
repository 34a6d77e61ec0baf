/*
 * Holds one invoice line: codiceArticolo, descrizione, quantita, prezzoUnitario, discount data,
 * ordine and a back reference to its DocumentoFatturazione. It stores values only and computes no
 * totals or discounts, so any amount is derived by the code that reads these fields.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;

public class VoceFattura implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String codiceArticolo;
	private String descrizione;
	/**
	 * Integer and Double wrappers may be null, and arithmetic on an unset value unboxes null and
	 * throws NullPointerException.
	 */
	private Integer quantita;
	private Double prezzoUnitario;
	private Double scontoImporto;
	/**
	 * Position value for the line; nothing here sorts or numbers lines.
	 */
	private Integer ordine;
	/**
	 * Set only through the setter; nothing here adds this line to the document or checks that the
	 * document lists it.
	 */
	private DocumentoFatturazione documentoFatturazione;
        /**
         * Primitive boolean, false until set, read through the is-style getter; sconto and
         * scontoImporto are held separately and neither is derived from the other here.
         */
        private boolean scontoPercentuale;
        private Double sconto;
        private Integer idMovimentoContabile;
        public static long getSerialVersionUID() {
            return serialVersionUID;
        }

	public Integer getId() {
		return id;
	}


	public String getCodiceArticolo() {
		return codiceArticolo;
	}


	public String getDescrizione() {
		return descrizione;
	}


	public Integer getQuantita() {
		return quantita;
	}


	public Double getPrezzoUnitario() {
		return prezzoUnitario;
	}


	public Double getScontoImporto() {
		return scontoImporto;
	}


	public Integer getOrdine() {
		return ordine;
	}


	public DocumentoFatturazione getDocumentoFatturazione() {
		return documentoFatturazione;
	}

    public boolean isScontoPercentuale() {
        return scontoPercentuale;
    }

    public Double getSconto() {
        return sconto;
    }

    public Integer getIdMovimentoContabile() {
        return idMovimentoContabile;
    }
	
    
	public void setId(Integer id) {
		this.id = id;
	}


	public void setCodiceArticolo(String codiceArticolo) {
		this.codiceArticolo = codiceArticolo;
	}


	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}


	public void setQuantita(Integer quantita) {
		this.quantita = quantita;
	}


	public void setPrezzoUnitario(Double prezzoUnitario) {
		this.prezzoUnitario = prezzoUnitario;
	}


	public void setScontoImporto(Double scontoImporto) {
		this.scontoImporto = scontoImporto;
	}


	public void setOrdine(Integer ordine) {
		this.ordine = ordine;
	}


	public void setDocumentoFatturazione(DocumentoFatturazione documentoFatturazione) {
		this.documentoFatturazione = documentoFatturazione;
	}

    public void setScontoPercentuale(boolean scontoPercentuale) {
        this.scontoPercentuale = scontoPercentuale;
    }

    public void setSconto(Double sconto) {
        this.sconto = sconto;
    }

    public void setIdMovimentoContabile(Integer idMovimentoContabile) {
        this.idMovimentoContabile = idMovimentoContabile;
    }
	
}
