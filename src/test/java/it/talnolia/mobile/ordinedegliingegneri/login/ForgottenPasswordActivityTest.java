/*
 * Drives the forgotten-password screen against the test server, restarted before each test so the
 * requests it records in server.richieste start empty. send types an email and presses the send
 * button. A valid address produces a request whose tipo and email fields the server records, and
 * the server's answer appears in an AlertDialog read through message. Confirming a success closes
 * the screen; an invalid address sends nothing, while an unknown one shows the server's error and
 * leaves the screen open.
 */
package it.talnolia.mobile.ordinedegliingegneri.login;

import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.server;
import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.ForgottenPasswordActivity;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.io.IOException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Forgotten password: the reset request, the server's answer or error, and an invalid email. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPasswordActivityTest {

    private ForgottenPasswordActivity screen;

    @BeforeClass
    public static void startServer() throws IOException {
        AppTestSupport.startServer();
    }

    @Before
    public void openScreen() throws IOException {
        // The per-test restart drops requests recorded by earlier tests, so index 0 below is this
        // test's request.
        AppTestSupport.restartServer();
        screen = Robolectric.buildActivity(ForgottenPasswordActivity.class).setup().get();
    }

    @Test
    public void validEmailSendsResetShowsServerMessageAndConfirmingCloses() {
        send("giulia.bianchi@example.com");

        // Waits up to 5000 ms for the answer dialog; its text must equal the server's message for
        // that address exactly.
        AlertDialog dialog = AppTestSupport.shownAlert(5000);
        assertEquals("Ti abbiamo inviato all'indirizzo giulia.bianchi@example.com le istruzioni per reimpostare"
                + " la password", message(dialog));
        assertEquals("resetpassword", server.richieste.get(0).get("tipo").getAsString());
        assertEquals("giulia.bianchi@example.com", server.richieste.get(0).get("email").getAsString());
        // The screen stays open while the dialog shows; only the positive button closes it, which
        // the wait below allows 1000 ms for.
        assertFalse(screen.isFinishing());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(screen::isFinishing, 1000));
    }

    @Test
    public void invalidEmailSendsNothingAndUnknownEmailShowsServerErrorAndStays() {
        send("giulia.bianchi");
        // A condition that never holds turns waitUntil into a fixed 300 ms pause, giving a request
        // or dialog time to appear before checking that none did.
        waitUntil(() -> false, 300);
        Dialog any = ShadowDialog.getLatestDialog();
        // An invalid address must leave no dialog showing: either none was created or the latest
        // one is closed.
        assertTrue(any == null || !any.isShowing());
        assertTrue(server.richieste.isEmpty());

        send("nessuno@example.com");
        AlertDialog dialog = AppTestSupport.shownAlert(5000);
        assertEquals("Nessun iscritto registrato con l'email nessuno@example.com", message(dialog));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dismissal run; the error dialog closes but the screen is not finished,
        // unlike the success case.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    private void send(String email) {
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        screen.findViewById(R.id.btnInvio).performClick();
    }

    private static String message(AlertDialog dialog) {
        // Reads the platform message TextView inside the dialog; throws NullPointerException if
        // the dialog has no such view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
