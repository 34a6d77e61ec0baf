package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;

/**
 * Payment of a registration; Iscrizione only holds it.
 */
public class Pagamento implements Serializable {
    /**
     * Keep this value while the serialized form stays compatible.
     */
    private static final long serialVersionUID = 1L;

}
