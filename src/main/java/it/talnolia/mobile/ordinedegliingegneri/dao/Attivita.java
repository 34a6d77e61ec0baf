/*
 * The full course as the detail call returns it, filled by deserialization. Boxed numbers stay
 * null when absent, while postiRim is a primitive and falls back to 0. hasCoordinates and
 * hasAllegati let callers test the optional parts in one call. iscrizione is the only field with a
 * setter.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.util.List;

/**
 * Full course as the course detail shows it. aperturaIscr and termineIscr are strings of Unix
 * seconds; iscrizione is the id of the user's registration, null when not enrolled.
 */
public class Attivita {

    /**
     * Field names are the JSON keys; renaming a field stops it from being filled.
     */
    private String desc;
    private String organizzatore;
    private String respSc;
    private Double durata;
    private Double minFreq;
    private Double costo;
    private Double costoiscritti;
    private List<CostoDettagliato> costi;
    private Double cfp;
    private Integer maxPrtecipanti;
    /**
     * A primitive int, so a missing value reads as 0 and cannot be told apart from no places left.
     */
    private int postiRim;
    private String address;
    private String luogo;
    private Double lat;
    private Double lng;
    private String aperturaIscr;
    private String termineIscr;
    private String sponsor;
    private String testosponsor1;
    private String testosponsor2;
    private Integer iscrizione;
    private List<Allegato> allegati;
    private List<Giornata> giornate;

    public String getDesc() {
        return desc;
    }

    public String getOrganizzatore() {
        return organizzatore;
    }

    public String getRespSc() {
        return respSc;
    }

    public Double getDurata() {
        return durata;
    }

    public Double getMinFreq() {
        return minFreq;
    }

    public Double getCosto() {
        return costo;
    }

    public Double getCostoiscritti() {
        return costoiscritti;
    }

    public List<CostoDettagliato> getCosti() {
        return costi;
    }

    public Double getCfp() {
        return cfp;
    }

    public Integer getMaxPrtecipanti() {
        return maxPrtecipanti;
    }

    public int getPostiRim() {
        return postiRim;
    }

    public String getAddress() {
        return address;
    }

    public String getLuogo() {
        return luogo;
    }

    public Double getLat() {
        return lat;
    }

    public Double getLng() {
        return lng;
    }

    public boolean hasCoordinates() {
        // Both values must be present; a single coordinate counts as none.
        return lat != null && lng != null;
    }

    public String getAperturaIscr() {
        return aperturaIscr;
    }

    public String getTermineIscr() {
        return termineIscr;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getTestosponsor1() {
        return testosponsor1;
    }

    public String getTestosponsor2() {
        return testosponsor2;
    }

    public Integer getIscrizione() {
        return iscrizione;
    }

    /**
     * Lets the held course show a new or cancelled registration (an id or null) without fetching
     * it again.
     */
    public void setIscrizione(Integer iscrizione) {
        this.iscrizione = iscrizione;
    }

    public List<Allegato> getAllegati() {
        return allegati;
    }

    public boolean hasAllegati() {
        // Null and empty both give false, so callers need no separate null check.
        return allegati != null && !allegati.isEmpty();
    }

    public List<Giornata> getGiornate() {
        return giornate;
    }
}
