/*
 * Parcelable attachment with two strings and no public constructor. Instances come from the Parcel
 * constructor through CREATOR, or from a library that fills fields by name.
 */
package it.talnolia.mobile.ordinedegliingegneri.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Attachment of a course: the file name shown and the link that opens it.
 */
public class Allegato implements Parcelable {

    private String nomeFile;
    private String filePath;

    /**
     * The read order must match writeToParcel: nomeFile then filePath. Swapping either side would
     * swap the two values.
     */
    protected Allegato(Parcel in) {
        nomeFile = in.readString();
        filePath = in.readString();
    }

    public static final Creator<Allegato> CREATOR = new Creator<Allegato>() {
        @Override
        public Allegato createFromParcel(Parcel in) {
            return new Allegato(in);
        }

        @Override
        public Allegato[] newArray(int size) {
            return new Allegato[size];
        }
    };

    public String getNomeFile() {
        return nomeFile;
    }

    public String getFilePath() {
        return filePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nomeFile);
        dest.writeString(filePath);
    }
}
