package it.talnolia.mobile.ordinedegliingegneri.network.request;

/**
 * Login body; also the saved credentials. pushid is the device's push token.
 */
public class LoginRequest {

    private String email;
    private String psw;
    /**
     * ApplicationController.saveCredenziali stores this object as JSON, so every field here is
     * saved.
     */
    private String pushid;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPsw() {
        return psw;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    public void setPushid(String pushid) {
        this.pushid = pushid;
    }
}
