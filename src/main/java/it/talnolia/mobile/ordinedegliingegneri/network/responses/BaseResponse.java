package it.talnolia.mobile.ordinedegliingegneri.network.responses;

/**
 * Answer of the calls that only report an outcome: a message and, for an enrolment, the id of
 * the new registration.
 */
public class BaseResponse {

    private String msg;
    /**
     * Null for every call except an enrolment, since Gson leaves absent keys null.
     */
    private Integer iid;

    public String getMsg() {
        return msg;
    }

    public Integer getIid() {
        return iid;
    }
}
