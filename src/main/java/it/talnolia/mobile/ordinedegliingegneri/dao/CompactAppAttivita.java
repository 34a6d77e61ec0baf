/*
 * A course row that can also be a registration. It is filled by deserialization or rebuilt from a
 * Parcel, so screens can pass it in Intents. The Parcel constructor and writeToParcel handle the
 * same 15 fields in the same order. Boxed Integer and Double values go through
 * writeValue/readValue, so null survives the round trip. getCostoFormattato turns the cost into
 * display text, and filepagamento is the only field that can be changed.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Course row of the lists and the home feed; as a registration it also carries the user's
 * registration (iscid, its state, barcode and payment file). data, inizio and fine are strings of
 * Unix seconds.
 */
public class CompactAppAttivita implements Parcelable {

    private Integer id;
    private String title;
    private String settore;
    private String data;
    private String location;
    private String statoIsc;
    private Double cfp;
    private Double costo;
    private String inizio;
    private String fine;
    private Integer iscid;
    private String statoiscanagrafica;
    private String barcode;
    private String barcodeimg;
    private String filepagamento;

    protected CompactAppAttivita(Parcel in) {
        // readValue reads the type tag that writeValue stored, so a null id comes back as null
        // rather than 0. Any new field must be added at the same position here and in
        // writeToParcel.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        title = in.readString();
        settore = in.readString();
        data = in.readString();
        location = in.readString();
        statoIsc = in.readString();
        cfp = (Double) in.readValue(Double.class.getClassLoader());
        costo = (Double) in.readValue(Double.class.getClassLoader());
        inizio = in.readString();
        fine = in.readString();
        iscid = (Integer) in.readValue(Integer.class.getClassLoader());
        statoiscanagrafica = in.readString();
        barcode = in.readString();
        barcodeimg = in.readString();
        filepagamento = in.readString();
    }

    public static final Creator<CompactAppAttivita> CREATOR = new Creator<CompactAppAttivita>() {
        @Override
        public CompactAppAttivita createFromParcel(Parcel in) {
            return new CompactAppAttivita(in);
        }

        @Override
        public CompactAppAttivita[] newArray(int size) {
            return new CompactAppAttivita[size];
        }
    };

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSettore() {
        return settore;
    }

    public String getData() {
        return data;
    }

    public String getLocation() {
        return location;
    }

    public String getStatoIsc() {
        return statoIsc;
    }

    public Double getCfp() {
        return cfp;
    }

    public Double getCosto() {
        return costo;
    }

    /**
     * A cost of 0 reads "Gratuito", a missing one "-", any other the amount with two decimals and
     * "€".
     */
    public String getCostoFormattato() {
        // String.format uses the default locale: cost 12.5 gives "12,50€" on an Italian device and
        // "12.50€" on an English one.
        if (costo == null)
            return "-";
        else if (costo == 0.)
            return "Gratuito";
        else
            return String.format("%.2f€", costo);
    }

    public String getInizio() {
        return inizio;
    }

    public String getFine() {
        return fine;
    }

    public Integer getIscid() {
        return iscid;
    }

    public String getStatoiscanagrafica() {
        return statoiscanagrafica;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBarcodeimg() {
        return barcodeimg;
    }

    public String getFilepagamento() {
        return filepagamento;
    }

    public void setFilepagamento(String filepagamento) {
        // The only setter: lets a row record a payment file without being rebuilt.
        this.filepagamento = filepagamento;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before each boxed number, which the constructor's readValue
        // calls need.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(settore);
        dest.writeString(data);
        dest.writeString(location);
        dest.writeString(statoIsc);
        dest.writeValue(cfp);
        dest.writeValue(costo);
        dest.writeString(inizio);
        dest.writeString(fine);
        dest.writeValue(iscid);
        dest.writeString(statoiscanagrafica);
        dest.writeString(barcode);
        dest.writeString(barcodeimg);
        dest.writeString(filepagamento);
    }
}
