package it.talnolia.mobile.ordinedegliingegneri.dao;

/**
 * Cost of one price category of a course, with an optional early-booking cost valid until dataeb
 * (a string of Unix seconds).
 */
public class CostoDettagliato {

    private String categoria;
    private Double costo;
    /**
     * Gson leaves costoeb and dataeb null for a category without an early-booking cost.
     */
    private Double costoeb;
    private String dataeb;

    public String getCategoria() {
        return categoria;
    }

    public Double getCosto() {
        return costo;
    }

    public Double getCostoeb() {
        return costoeb;
    }

    public String getDataeb() {
        return dataeb;
    }
}
