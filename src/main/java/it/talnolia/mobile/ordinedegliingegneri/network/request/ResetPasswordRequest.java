/*
 * JSON body carrying the e-mail for a password reset.
 */
package it.talnolia.mobile.ordinedegliingegneri.network.request;

public class ResetPasswordRequest {

    private String email;

    public ResetPasswordRequest(String email) {
        this.email = email;
    }
}
