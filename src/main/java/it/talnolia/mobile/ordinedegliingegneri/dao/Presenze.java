/*
 * Records one entry and exit pair for an AnagraficaCompactApp on the day named by idGiornata, with
 * origineRilevamento, rilevatoDa and terminaleId describing the capture. The class only stores
 * values: it checks neither that exit follows entry nor that idAnagrafica matches anagrafica.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;
import java.util.Date;

public class Presenze implements Serializable {
    private static final long serialVersionUID = 1L;
    private Integer id;
    private Integer idAnagrafica;
    private AnagraficaCompactApp anagrafica;
    /**
     * Plain Integer, not a Giornata reference; resolving it to a day is left to the caller.
     */
    private Integer idGiornata;
    private Date dataOraEntrata;
    /**
     * Not compared with dataOraEntrata; a null value or any order is stored as given.
     */
    private Date dataOraUscita;
    private String origineRilevamento;
    private String rilevatoDa;
    private String terminaleId;

    public Integer getId() {
        return id;
    }

    public Integer getIdAnagrafica() {
        return idAnagrafica;
    }

    public AnagraficaCompactApp getAnagrafica() {
        return anagrafica;
    }

    public Integer getIdGiornata() {
        return idGiornata;
    }

    public Date getDataOraEntrata() {
        return dataOraEntrata;
    }

    public Date getDataOraUscita() {
        return dataOraUscita;
    }

    public String getOrigineRilevamento() {
        return origineRilevamento;
    }

    public String getRilevatoDa() {
        return rilevatoDa;
    }

    public String getTerminaleId() {
        return terminaleId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIdAnagrafica(Integer idAnagrafica) {
        this.idAnagrafica = idAnagrafica;
    }

    public void setAnagrafica(AnagraficaCompactApp anagrafica) {
        this.anagrafica = anagrafica;
    }

    public void setIdGiornata(Integer idGiornata) {
        this.idGiornata = idGiornata;
    }

    public void setDataOraEntrata(Date dataOraEntrata) {
        this.dataOraEntrata = dataOraEntrata;
    }

    public void setDataOraUscita(Date dataOraUscita) {
        this.dataOraUscita = dataOraUscita;
    }

    public void setOrigineRilevamento(String origineRilevamento) {
        this.origineRilevamento = origineRilevamento;
    }

    public void setRilevatoDa(String rilevatoDa) {
        this.rilevatoDa = rilevatoDa;
    }

    public void setTerminaleId(String terminaleId) {
        this.terminaleId = terminaleId;
    }    

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
