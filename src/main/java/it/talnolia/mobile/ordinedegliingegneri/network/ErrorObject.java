package it.talnolia.mobile.ordinedegliingegneri.network;

/**
 * Error body of a failed call: a code and a message for the user.
 */
public class ErrorObject {

    /**
     * A primitive, so it is 0 when the body has no code.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
