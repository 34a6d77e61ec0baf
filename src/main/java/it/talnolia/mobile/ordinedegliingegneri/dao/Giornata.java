/*
 * Holds one dated session with start and end instants, a programma text, a chiusa flag and a list
 * of AnagraficaCompactApp entries, and keeps two views of its times in step. impostaOrariTransient
 * splits the stored instants into a day plus separate hour and minute fields read in the CET zone,
 * and impostaDate rebuilds the instants from those fields, so the split fields can be edited
 * between the two calls. The docenti list is created on first add, and equals and hashCode rest on
 * id alone.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Giornata implements Serializable{

     private static final long serialVersionUID = 1L;
     private Integer id;
     private Integer idAttivita;
     private Integer numero;
     private Date dataOraInizio;
     private Date dataOraFine;
     private String programma;
     private Boolean chiusa;
     /**
      * Created by either addDocente overload on first use; removeDocente puts a blank entry back
      * when the list empties.
      */
     private List<AnagraficaCompactApp> docenti;
     /**
      * Day used for both start and end when impostaDate rebuilds the instants; there is no
      * separate end day.
      */
     private Date dataDI;
     private Integer oreDI;
     private Integer minutiDI;
     private Integer oreDF;
     private Integer minutiDF;
     
     public Giornata(){
          
     }
     
     /**
      * Splits each non-null instant into hour and minute read in CET; a null instant leaves its
      * split fields as they were. dataDI receives the whole start instant, not midnight, so
      * impostaDate later keeps its seconds and milliseconds.
      */
     public void impostaOrariTransient() {
          if (dataOraInizio != null) {
              Calendar c = Calendar.getInstance(TimeZone.getTimeZone("CET"), Locale.ITALIAN);
              c.setTime(dataOraInizio);
              this.dataDI = c.getTime();              
              this.oreDI = c.get(Calendar.HOUR_OF_DAY);
              this.minutiDI = c.get(Calendar.MINUTE);
          }
          
          if (dataOraFine != null) {
              Calendar c = Calendar.getInstance(TimeZone.getTimeZone("CET"), Locale.ITALIAN);
              c.setTime(dataOraFine);
              this.oreDF = c.get(Calendar.HOUR_OF_DAY);
              this.minutiDF = c.get(Calendar.MINUTE);
          }
     }
     
     /**
      * Rebuilds dataOraInizio and dataOraFine from dataDI and the hour and minute fields, writing
      * each one whose parts are all present even when the result is false. Returns true only if
      * both were built and start is strictly before end: 09:00 and 13:30 give true, while 14:00
      * and 14:00 give false.
      */
     public boolean impostaDate(){
          
          Calendar cInizio = null;
          Calendar cFine = null;
          
          if (dataDI != null && oreDI != null && minutiDI != null){
               cInizio = Calendar.getInstance(TimeZone.getTimeZone("CET"), Locale.ITALIAN);
               cInizio.setTime(dataDI);
               // Only hour and minute are replaced; seconds and milliseconds stay as they were in
               // dataDI.
               cInizio.set(Calendar.HOUR_OF_DAY, oreDI);
               cInizio.set(Calendar.MINUTE, minutiDI);
               dataOraInizio = cInizio.getTime();
               
          }               
          
          // start and end both fall on the day of dataDI
          if (dataDI != null && oreDF != null && minutiDF != null){
               cFine = Calendar.getInstance(TimeZone.getTimeZone("CET"), Locale.ITALIAN);
               cFine.setTime(dataDI);
               cFine.set(Calendar.HOUR_OF_DAY, oreDF);
               cFine.set(Calendar.MINUTE, minutiDF);               
               dataOraFine = cFine.getTime();
          }          
          
          
          
          if (cInizio != null && cFine != null){
               return cInizio.before(cFine);
          }else
               return false;               
     }
     
     /**
      * Appends a new blank entry, with no duplicate check.
      */
     public void addDocente(){
          if (docenti == null){
               docenti = new ArrayList<AnagraficaCompactApp>();
          }
          
          AnagraficaCompactApp nuovoDocente = new AnagraficaCompactApp();
          
          docenti.add(nuovoDocente);
          
          
     }
     
     public void addDocente(AnagraficaCompactApp nuovoDocente){
          if (docenti == null){
               docenti = new ArrayList<AnagraficaCompactApp>();
          }
          
          // Null entries and entries already present by equals are skipped.
          if (!docenti.contains(nuovoDocente) && nuovoDocente != null ){
               docenti.add(nuovoDocente);
          }          
         
     }
     
     /**
      * Removal is by equals. If the list becomes empty, a blank entry is added back, so at least
      * one element remains after any removal. Expects docenti to have been created already.
      */
     public void removeDocente(AnagraficaCompactApp docente){
          
          if (docente != null){
               docenti.remove(docente);
               if (docenti.isEmpty()){
                    docenti.add(new AnagraficaCompactApp());
               }                    
          }               
     }
     
     /**
      * Whole hours between start and end, truncated by integer division: 09:00 to 10:59 gives 1,
      * and 3 hours 59 minutes gives 3. Both instants must be set.
      */
     public long oreGiornata(){
         long millisecondi=dataOraFine.getTime()-dataOraInizio.getTime(); 
         
         return millisecondi/3600000;         
     }
     
     
     public Giornata(Integer id) {
          this.id = id;
     }

     public Integer getId() {
          return id;
     }

     public void setId(Integer id) {
          this.id = id;
     }

     public Integer getIdAttivita() {
          return idAttivita;
     }

     public void setIdAttivita(Integer idAttivita) {
          this.idAttivita = idAttivita;
     }

     public Date getDataOraInizio() {
          return dataOraInizio;
     }

     public void setDataOraInizio(Date dataOraInizio) {
          this.dataOraInizio = dataOraInizio;
     }

     public Date getDataOraFine() {
          return dataOraFine;
     }

     public void setDataOraFine(Date dataOraFine) {
          this.dataOraFine = dataOraFine;
     }

     public String getProgramma() {
          return programma;
     }

     public void setProgramma(String programma) {
          this.programma = programma;
     }

     public List<AnagraficaCompactApp> getDocenti() {
          return docenti;
     }

     public void setDocenti(List<AnagraficaCompactApp> docenti) {
          this.docenti = docenti;
     }

     public Date getDataDI() {
          return dataDI;
     }

     public void setDataDI(Date dataDI) {
          this.dataDI = dataDI;
     }

     public Integer getOreDI() {
          return oreDI;
     }

     public void setOreDI(Integer oreDI) {
          this.oreDI = oreDI;
     }

     public Integer getMinutiDI() {
          return minutiDI;
     }

     public void setMinutiDI(Integer minutiDI) {
          this.minutiDI = minutiDI;
     }

     public Integer getOreDF() {
          return oreDF;
     }

     public void setOreDF(Integer oreDF) {
          this.oreDF = oreDF;
     }

     public Integer getMinutiDF() {
          return minutiDF;
     }

     public void setMinutiDF(Integer minutiDF) {
          this.minutiDF = minutiDF;
     }

     public Integer getNumero() {
          return numero;
     }

     public void setNumero(Integer numero) {
          this.numero = numero;
     }

     /**
      * Hash comes from id only, so every instance without an id hashes to 0.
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
          if (!(object instanceof Giornata)) {
               return false;
          }
          Giornata other = (Giornata) object;
          // The same id means equal whatever the other fields hold, and two instances with a null
          // id compare equal.
          if ((this.id == null && other.id != null) || (this.id != null && !this.id.equals(other.id))) {
               return false;
          }
          return true;
     }

     @Override
     public String toString() {
          return "net.interstudio.isformazione.entity.Giornata[ id=" + id + " ]";
     }

     public Boolean getChiusa() {
          return chiusa;
     }

     public void setChiusa(Boolean chiusa) {
          this.chiusa = chiusa;
     }

     
     
     
}
