package it.talnolia.mobile.ordinedegliingegneri.network;

import android.os.Handler;
import android.os.Looper;

import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the Retrofit instance for the server. BASE_URL is Constants.getBaseUrl() unless the JVM
 * system property "ordine.baseUrl" gives another address (e.g. the stubs/ server on 127.0.0.1).
 * Callbacks run on the main thread.
 */
public class NetworkManager {

    /**
     * Read once, when the class loads; setting the property later has no effect.
     */
    public static final String BASE_URL = System.getProperty("ordine.baseUrl", Constants.getBaseUrl());

    private static NetworkManager instance;

    private final Retrofit retrofit;

    private NetworkManager() {
        retrofit = createRetrofitWithBaseUrl(BASE_URL);
    }

    public static synchronized NetworkManager getInstance() {
        if (instance == null)
            instance = new NetworkManager();
        return instance;
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Builds a new Retrofit on each call. Retrofit requires the base URL to end with "/".
     */
    public Retrofit createRetrofitWithBaseUrl(String baseUrl) {
        // Callbacks are posted to the main thread, so they can touch views but never run inside
        // the calling method.
        Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
    }
}
