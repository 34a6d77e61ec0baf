/*
 * Carries one enrollment of an AnagraficaCompactApp in an Attivita, with stato, origine,
 * timestamp, attendance flag and hours, attestato data and payment details. Related records appear
 * twice, as a numeric id and as an object (idAttivita and attivita, idAnagrafica and anagrafica,
 * pagamentoId and pagamento). Each setter writes only its own field, so nothing here keeps a pair
 * in agreement. Without an equals or hashCode override, two instances are equal only when they are
 * the same object.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;
import java.util.Date;

public class Iscrizione implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private Integer idAttivita;
    /**
     * Plain id, set independently of anagrafica; changing one leaves the other as it was.
     */
    private Integer idAnagrafica;
    private String attestato;
    private String stato;
    private AnagraficaCompactApp anagrafica;
    private Date dataOraIscrizione;    
    private String origine;
    private Integer pagamentoId;
    /**
     * Boolean wrapper, so it can be null as well as true or false; unboxing a null from
     * getPresente into a boolean throws NullPointerException.
     */
    private Boolean presente;
    private String filePagamento;
    private Attivita attivita;
    private Pagamento pagamento;
    /**
     * Long wrapper, null when not set, which is distinct from zero hours.
     */
    private Long orePresenza;
    private String tipoAttestato;
    
    public Integer getId() {
        return id;
    }

    public Integer getIdAttivita() {
        return idAttivita;
    }

    public Integer getIdAnagrafica() {
        return idAnagrafica;
    }

    public String getAttestato() {
        return attestato;
    }

    public AnagraficaCompactApp getAnagrafica() {
        return anagrafica;
    }

    public String getStato() {
        return stato;
    }

    public Date getDataOraIscrizione() {
        return dataOraIscrizione;
    }

    public String getOrigine() {
        return origine;
    }

    public Integer getPagamentoId() {
        return pagamentoId;
    }

    public Boolean getPresente() {
        return presente;
    }

    public String getFilePagamento() {
        return filePagamento;
    }

    public Attivita getAttivita() {
        return attivita;
    }

    public Pagamento getPagamento() {
        return pagamento;
    }

    public Long getOrePresenza() {
        return orePresenza;
    }

    public String getTipoAttestato() {
        return tipoAttestato;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdAttivita(Integer idAttivita) {
        this.idAttivita = idAttivita;
    }

    public void setIdAnagrafica(Integer idAnagrafica) {
        this.idAnagrafica = idAnagrafica;
    }

    public void setAttestato(String attestato) {
        this.attestato = attestato;
    }

    public void setAnagrafica(AnagraficaCompactApp anagrafica) {
        this.anagrafica = anagrafica;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }

    public void setDataOraIscrizione(Date dataOraIscrizione) {
        this.dataOraIscrizione = dataOraIscrizione;
    }

    public void setOrigine(String origine) {
        this.origine = origine;
    }

    public void setPagamentoId(Integer pagamentoId) {
        this.pagamentoId = pagamentoId;
    }

    public void setPresente(Boolean presente) {
        this.presente = presente;
    }

    public void setFilePagamento(String filePagamento) {
        this.filePagamento = filePagamento;
    }

    public void setAttivita(Attivita attivita) {
        this.attivita = attivita;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    public void setOrePresenza(Long orePresenza) {
        this.orePresenza = orePresenza;
    }

    public void setTipoAttestato(String tipoAttestato) {
        this.tipoAttestato = tipoAttestato;
    }    

    /**
     * Static accessor for the serialization version constant, whose value is 1.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
