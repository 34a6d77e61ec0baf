/*
 * Robolectric tests of how SplashActivity starts. With no saved credentials it goes straight to
 * LoginActivity. With saved credentials it logs in again and opens HomeActivity on success. On a
 * server error or a connection failure it shows a dialog and opens login only after that dialog is
 * confirmed. The server is started once per class and restarted before each test, so
 * server.richieste holds only the requests of the current test.
 */
package it.talnolia.mobile.ordinedegliingegneri.start;

import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.server;
import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import com.google.gson.JsonObject;
import it.talnolia.mobile.ordinedegliingegneri.activities.HomeActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.LoginActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.SplashActivity;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.network.request.LoginRequest;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.io.IOException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start: SplashActivity logs in again with the saved credentials or falls back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() throws IOException {
        AppTestSupport.startServer();
    }

    @Before
    public void freshServer() throws IOException {
        AppTestSupport.restartServer();
    }

    @Test
    public void withoutSavedCredentialsOpensLoginWithoutCallingTheServer() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // nextStarted waits up to 5 s for the splash to start its next screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // richieste holds the request bodies the server received; an empty list shows the splash
        // made no call.
        assertTrue(server.richieste.isEmpty());
    }

    @Test
    public void withSavedRightCredentialsLogsInAgainWithPushTokenAndOpensHome() {
        saveCredentials("mario.rossi@example.com", "Password1");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals(HomeActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The first recorded request is the login, with its fields read from the JSON body.
        JsonObject sent = server.richieste.get(0);
        assertEquals("login", sent.get("tipo").getAsString());
        assertEquals("mario.rossi@example.com", sent.get("email").getAsString());
        // The push token must exist and be sent as pushid with the repeated login.
        assertNotNull(ApplicationController.getInstance().getPushToken());
        assertEquals(ApplicationController.getInstance().getPushToken(), sent.get("pushid").getAsString());
        // The saved user must be the one the server returns for these credentials, with id 1.
        assertEquals(Integer.valueOf(1), ApplicationController.getInstance().getUserLogged().getId());
    }

    @Test
    public void withSavedWrongCredentialsShowsServerErrorThenOpensLogin() {
        saveCredentials("mario.rossi@example.com", "Sbagliata");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertDialogThenLogin(splash, "Email o password non corretti");
    }

    @Test
    public void withoutServerShowsConnectionFailureThenOpensLogin() throws IOException {
        saveCredentials("mario.rossi@example.com", "Password1");
        // With the server stopped, the login call fails as it would with no network.
        AppTestSupport.stopServer();
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

            assertDialogThenLogin(splash, "Impossibile connettersi al server. Controlla la connessione e riprova.");
        } finally {
            // Restarted in finally, so later tests get a running server even if an assertion
            // fails.
            AppTestSupport.restartServer();
        }
    }

    private static void saveCredentials(String email, String password) {
        LoginRequest credenziali = new LoginRequest();
        credenziali.setEmail(email);
        credenziali.setPsw(password);
        // Stored the same way the login screen stores them, so the splash finds them at startup.
        ApplicationController.getInstance().saveCredenziali(credenziali);
    }

    private static Intent nextStarted(SplashActivity splash) {
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent. Polling stops at the first started activity
        // or after 5 s.
        waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 5000);
        assertNotNull("no activity started", next[0]);
        return next[0];
    }

    private static void assertDialogThenLogin(SplashActivity splash, String message) {
        AlertDialog dialog = AppTestSupport.shownAlert(5000);
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No screen may start while the dialog shows; login has to wait for the user to confirm
        // it.
        assertNull(shadowOf(splash).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
