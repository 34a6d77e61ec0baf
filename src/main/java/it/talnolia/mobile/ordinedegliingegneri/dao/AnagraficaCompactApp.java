/*
 * A Serializable person record that is filled by deserialization and exposes only getters, plus
 * getFullName. ApplicationController stores it as JSON. Equality and hash use only id, so two
 * records with the same id count as the same person whatever their other fields hold.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;

/**
 * Compact person record as the server sends it: the logged user, or a teacher of a Giornata.
 * dob is a string of Unix seconds.
 */
public class AnagraficaCompactApp implements Serializable {
    /**
     * Java serialization checks this value, so changing it makes previously serialized instances
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Field names are the JSON keys the deserializer maps by; renaming a field leaves it empty.
     */
    private Integer id;
    private String titolo;
    private String nome;
    private String cognome;
    private String email;
    private String img;
    private String profileUrl;
    private String sex;
    private String dob;
    private String numiscr;
    private String sezione;
    private String settore;
    private String docente;
    private String profess;
    private String cf;
    private String indirizzo;
    private String regione;
    private String provincia;
    private String comune;
    private String cap;
    private String tel;
    private String cellulare;
    private String fax;

    public Integer getId() {
        return id;
    }

    public String getTitolo() {
        return titolo;
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getFullName() {
        // Joins the two fields with one space: nome N and cognome C give "N C".
        return nome + " " + cognome;
    }

    public String getEmail() {
        return email;
    }

    public String getImg() {
        return img;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public String getSex() {
        return sex;
    }

    public String getDob() {
        return dob;
    }

    public String getNumiscr() {
        return numiscr;
    }

    public String getSezione() {
        return sezione;
    }

    public String getSettore() {
        return settore;
    }

    public String getDocente() {
        return docente;
    }

    public String getProfess() {
        return profess;
    }

    public String getCf() {
        return cf;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getRegione() {
        return regione;
    }

    public String getProvincia() {
        return provincia;
    }

    public String getComune() {
        return comune;
    }

    public String getCap() {
        return cap;
    }

    public String getTel() {
        return tel;
    }

    public String getCellulare() {
        return cellulare;
    }

    public String getFax() {
        return fax;
    }

    /**
     * Equality depends only on id, as in the other entities; Giornata's teacher list relies on it.
     */
    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals treating two null ids as
        // equal.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public boolean equals(Object object) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(object instanceof AnagraficaCompactApp)) {
            return false;
        }
        AnagraficaCompactApp other = (AnagraficaCompactApp) object;
        // For example, ids 5 and 5 are equal even if every other field differs, and two records
        // without an id are equal.
        return this.id == null ? other.id == null : this.id.equals(other.id);
    }
}
