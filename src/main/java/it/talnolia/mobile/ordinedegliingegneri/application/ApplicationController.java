/*
 * Keeps the app-wide instance and persists the session in a private SharedPreferences file: the
 * logged user and the credentials as Gson JSON, and the push token as a plain string. The instance
 * is set in onCreate, so getInstance returns null until the Application exists. Each save goes
 * through apply(), which updates the in-memory preferences at once and writes to disk in the
 * background, so a read right after a save already sees the new value. logOut removes only the two
 * session keys.
 */
package it.talnolia.mobile.ordinedegliingegneri.application;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.network.request.LoginRequest;

/**
 * Application class: keeps the session (credentials and logged user) and the push token in the
 * SharedPreferences, as JSON.
 */
public class ApplicationController extends Application {

    private static final String PREFS = "ordine_session";
    private static final String KEY_USER = "user_logged";
    private static final String KEY_CREDENZIALI = "credenziali_accesso";
    private static final String KEY_PUSH_TOKEN = "push_token";

    /**
     * Static so screens reach the preferences without a Context; filled only by onCreate.
     */
    private static ApplicationController instance;

    private final Gson gson = new Gson();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static ApplicationController getInstance() {
        return instance;
    }

    private SharedPreferences getPrefs() {
        return getSharedPreferences(PREFS, MODE_PRIVATE);
    }

    public AnagraficaCompactApp getUserLogged() {
        String json = getPrefs().getString(KEY_USER, null);
        // A missing key gives null, meaning no session; otherwise Gson rebuilds the object from
        // the stored JSON.
        return json == null ? null : gson.fromJson(json, AnagraficaCompactApp.class);
    }

    public void saveUser(AnagraficaCompactApp user) {
        getPrefs().edit().putString(KEY_USER, gson.toJson(user)).apply();
    }

    public LoginRequest getCredenzialiAccesso() {
        String json = getPrefs().getString(KEY_CREDENZIALI, null);
        return json == null ? null : gson.fromJson(json, LoginRequest.class);
    }

    public void saveCredenziali(LoginRequest credenziali) {
        getPrefs().edit().putString(KEY_CREDENZIALI, gson.toJson(credenziali)).apply();
    }

    public String getPushToken() {
        return getPrefs().getString(KEY_PUSH_TOKEN, null);
    }

    public void savePushToken(String token) {
        getPrefs().edit().putString(KEY_PUSH_TOKEN, token).apply();
    }

    /**
     * Clears the session: credentials and user. The push token belongs to the device and stays.
     */
    public void logOut() {
        // Both removals go in one editor, so they are applied together and a read never sees
        // credentials without the user.
        getPrefs().edit().remove(KEY_CREDENZIALI).remove(KEY_USER).apply();
    }
}
