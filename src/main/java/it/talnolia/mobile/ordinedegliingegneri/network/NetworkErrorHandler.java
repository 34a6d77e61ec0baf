package it.talnolia.mobile.ordinedegliingegneri.network;

import com.google.gson.Gson;

import retrofit2.Response;

/**
 * Reads the ErrorObject out of the body of a failed response.
 */
public class NetworkErrorHandler {

    private static NetworkErrorHandler instance;

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized NetworkErrorHandler getInstance() {
        if (instance == null)
            instance = new NetworkErrorHandler();
        return instance;
    }

    /**
     * Returns null when the response has no error body or it is not an ErrorObject.
     */
    public ErrorObject decodeError(Response<?> response) {
        try {
            // errorBody() is null for a successful response, and the NullPointerException is
            // caught here. string() consumes the body, so it can be read only once.
            return new Gson().fromJson(response.errorBody().string(), ErrorObject.class);
        } catch (Exception e) {
            return null;
        }
    }
}
