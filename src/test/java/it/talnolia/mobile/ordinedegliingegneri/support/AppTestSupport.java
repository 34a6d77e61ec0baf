package it.talnolia.mobile.ordinedegliingegneri.support;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.network.request.LoginRequest;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

/** Shared test helpers: the REST server stand-in, waiting for callbacks, following started activities. */
public final class AppTestSupport {

    /**
     * The server this JVM started; null when ordine.baseUrl was given from outside, or in a second
     * Robolectric sandbox (e.g. another GraphicsMode), so tests that use it keep the default config.
     */
    public static StubServer server;

    private AppTestSupport() {
    }

    /**
     * Starts stubserver.StubServer once per JVM on a free port and sets ordine.baseUrl to it; call it before
     * NetworkManager is loaded (e.g. in @BeforeClass). If ordine.baseUrl is already set, that address is kept.
     */
    public static synchronized String startServer() throws IOException {
        // An address given from outside wins, and server then stays null.
        String url = System.getProperty("ordine.baseUrl");
        if (url == null) {
            // Port 0 lets the system pick a free port.
            server = StubServer.start(0);
            url = server.baseUrl();
            // Later calls find the property set and do not start a second server.
            System.setProperty("ordine.baseUrl", url);
        }
        return url;
    }

    /** Stops the server, so calls fail, as with no network; restartServer brings it back. */
    public static void stopServer() {
        // Needs server to be non-null, that is, started by startServer in this JVM.
        server.stop();
    }

    /** Starts the server again on the same port with its data reloaded from data.json. */
    public static void restartServer() throws IOException {
        server.stop();
        // The same port is reused because the base URL already stored in ordine.baseUrl points to
        // it.
        server = StubServer.start(java.net.URI.create(server.baseUrl()).getPort());
    }

    /** Logs mario.rossi in through the API and saves credentials and user, as the login screen does. */
    public static AnagraficaCompactApp logIn() throws IOException {
        LoginRequest credenziali = new LoginRequest();
        credenziali.setEmail("mario.rossi@example.com");
        credenziali.setPsw("Password1");
        // The login goes straight through the API, without the login screen.
        AnagraficaCompactApp user = NetworkManager.getInstance().getRetrofit()
                .create(NetworkInterface.class).postLogin(credenziali).execute().body();
        ApplicationController.getInstance().saveCredenziali(credenziali);
        ApplicationController.getInstance().saveUser(user);
        return user;
    }

    /** Runs the main looper and sleeps a little, in turns, until the condition holds or the time is up. */
    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper runs before each check, so posted callbacks can run. The condition is
            // checked at least once, even with a zero timeout.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // A condition that never holds therefore waits the full timeout, which callers use as
            // a pause.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                // Sleeping gives the background network threads time to deliver their results.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and gives up.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until the latest dialog is a showing AlertDialog (not the progress HUD) and returns it; fails if none shows. */
    public static AlertDialog shownAlert(long timeoutMs) {
        // Only the latest dialog counts: if a HUD is shown after the alert, this waits until an
        // alert is on top again.
        assertTrue("no dialog shown", waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), timeoutMs));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The message of the dialog shownAlert waits for. */
    public static String dialogMessage(long timeoutMs) {
        return ((TextView) shownAlert(timeoutMs).findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits up to timeoutMs for the activity to start another one, then creates and shows it; null if none. */
    public static Activity follow(Activity from, long timeoutMs) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, timeoutMs);
        // Returns null when nothing was started in time; StartApp relies on this to stop.
        return next[0] == null ? null : open(next[0]);
    }

    /** Creates, starts, resumes and shows the activity the intent names. */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Lets the work posted during setup run before the activity is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
