/*
 * A Parcelable news item with four strings, filled by deserialization or rebuilt from a Parcel
 * through CREATOR. The constructor and writeToParcel must keep the same order: titolo, msgbreve,
 * msg, data.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One news item. msg and msgbreve are HTML; data is a string of Unix seconds.
 */
public class Notizia implements Parcelable {

    private String titolo;
    private String msgbreve;
    private String msg;
    private String data;

    /**
     * The order must match writeToParcel exactly; a mismatch shifts every value into the wrong
     * field without any error.
     */
    protected Notizia(Parcel in) {
        titolo = in.readString();
        msgbreve = in.readString();
        msg = in.readString();
        data = in.readString();
    }

    public static final Creator<Notizia> CREATOR = new Creator<Notizia>() {
        @Override
        public Notizia createFromParcel(Parcel in) {
            return new Notizia(in);
        }

        @Override
        public Notizia[] newArray(int size) {
            return new Notizia[size];
        }
    };

    public String getTitolo() {
        return titolo;
    }

    public String getMsgbreve() {
        return msgbreve;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString also stores null, and readString gives it back as null.
        dest.writeString(titolo);
        dest.writeString(msgbreve);
        dest.writeString(msg);
        dest.writeString(data);
    }
}
