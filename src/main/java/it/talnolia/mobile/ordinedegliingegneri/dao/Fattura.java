/*
 * Invoice type that inherits every DocumentoFatturazione field and accessor unchanged.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;

public class Fattura extends DocumentoFatturazione implements Serializable {



}
