/*
 * JSON body naming the registration to cancel.
 */
package it.talnolia.mobile.ordinedegliingegneri.network.request;

public class AnnullaIscrizioneRequest {

    private Integer iscid;

    public AnnullaIscrizioneRequest(Integer iscid) {
        this.iscid = iscid;
    }
}
