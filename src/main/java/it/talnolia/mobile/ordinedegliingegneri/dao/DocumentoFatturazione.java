/*
 * Holds the state of a billing document as a serializable bean: plain fields, each with one getter
 * and one setter, and no computation, validation or cross-field rules. Because fields are read and
 * written independently, totals such as imponibile, iva and sconto are not kept consistent with
 * the voci list here; whoever fills the object must do that. Fattura extends it without adding
 * members.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DocumentoFatturazione implements Serializable{
    /**
     * Fixed at 1, so previously serialized instances stay readable after compatible field changes;
     * changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it stays null until setId is called, unlike numero.
     */
    protected Integer id;
    /**
     * Primitive int, so it defaults to 0 and can never be null: an unset value reads as 0.
     */
    protected int numero;
    protected IntestatarioFattura intestatario;
    /**
     * Date is mutable and is stored by reference here and in the other Date fields, so changing a
     * Date after passing it to a setter also changes this object.
     */
    protected Date data;
    protected Date dataCreazione;
    protected Date dataUltimaModifica;
    protected Double speseSpedizione;
    protected Double iva;
    protected String modalitaPagamento;
    protected String bancaAppoggio;
    protected Date scadenza;
    /**
     * Private, unlike most fields, so subclasses must use the accessors for pagato, usaPiva,
     * sconto, nota_credito and idNotaCredito.
     */
    private Boolean pagato;
    private Boolean usaPiva;
    protected String riferimentoOrdine;
    protected String stato;
    /**
     * Null until setVoci is called.
     */
    protected List<VoceFattura> voci;
    protected Double imponibile;
    protected String nomePDF;
    protected String note;
    protected Double speseIncasso;
    private Double sconto;
    private Boolean nota_credito;
    private Integer idNotaCredito;


    public Integer getId() {
        return id;
    }

    public int getNumero() {
        return numero;
    }

    public IntestatarioFattura getIntestatario() {
        return intestatario;
    }

    public Date getData() {
        return data;
    }

    public Date getDataCreazione() {
        return dataCreazione;
    }

    public Date getDataUltimaModifica() {
        return dataUltimaModifica;
    }

    public Double getSpeseSpedizione() {
        return speseSpedizione;
    }

    public Double getIva() {
        return iva;
    }

    public String getModalitaPagamento() {
        return modalitaPagamento;
    }

    public String getBancaAppoggio() {
        return bancaAppoggio;
    }

    public Date getScadenza() {
        return scadenza;
    }

    /**
     * May return null; unboxing it directly, as in if (doc.getPagato()), throws
     * NullPointerException when the value was never set.
     */
    public Boolean getPagato() {
        return pagato;
    }

    public Boolean getUsaPiva() {
        return usaPiva;
    }

    public String getRiferimentoOrdine() {
        return riferimentoOrdine;
    }

    public String getStato() {
        return stato;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<VoceFattura> getVoci() {
        return voci;
    }

    public Double getImponibile() {
        return imponibile;
    }

    public String getNomePDF() {
        return nomePDF;
    }

    public String getNote() {
        return note;
    }

    public Double getSpeseIncasso() {
        return speseIncasso;
    }

    /**
     * May return null; arithmetic such as imponibile - sconto unboxes and throws
     * NullPointerException if either value is unset.
     */
    public Double getSconto() {
        return sconto;
    }

    public Boolean getNota_credito() {
        return nota_credito;
    }

    public Integer getIdNotaCredito() {
        return idNotaCredito;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public void setIntestatario(IntestatarioFattura intestatario) {
        this.intestatario = intestatario;
    }

    public void setData(Date data) {
        this.data = data;
    }

    public void setDataCreazione(Date dataCreazione) {
        this.dataCreazione = dataCreazione;
    }

    public void setDataUltimaModifica(Date dataUltimaModifica) {
        this.dataUltimaModifica = dataUltimaModifica;
    }

    public void setSpeseSpedizione(Double speseSpedizione) {
        this.speseSpedizione = speseSpedizione;
    }

    public void setIva(Double iva) {
        this.iva = iva;
    }

    public void setModalitaPagamento(String modalitaPagamento) {
        this.modalitaPagamento = modalitaPagamento;
    }

    public void setBancaAppoggio(String bancaAppoggio) {
        this.bancaAppoggio = bancaAppoggio;
    }

    public void setScadenza(Date scadenza) {
        this.scadenza = scadenza;
    }

    public void setPagato(Boolean pagato) {
        this.pagato = pagato;
    }

    public void setUsaPiva(Boolean usaPiva) {
        this.usaPiva = usaPiva;
    }

    public void setRiferimentoOrdine(String riferimentoOrdine) {
        this.riferimentoOrdine = riferimentoOrdine;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setVoci(List<VoceFattura> voci) {
        this.voci = voci;
    }

    public void setImponibile(Double imponibile) {
        this.imponibile = imponibile;
    }

    public void setNomePDF(String nomePDF) {
        this.nomePDF = nomePDF;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setSpeseIncasso(Double speseIncasso) {
        this.speseIncasso = speseIncasso;
    }

    public void setSconto(Double sconto) {
        this.sconto = sconto;
    }

    public void setNota_credito(Boolean nota_credito) {
        this.nota_credito = nota_credito;
    }

    public void setIdNotaCredito(Integer idNotaCredito) {
        this.idNotaCredito = idNotaCredito;
    }

    /**
     * Java serialization reads the static field directly and does not call this accessor.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

}
