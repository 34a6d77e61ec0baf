/*
 * Tests the login screen against the test server, restarted before each test so server.richieste
 * holds only that test's calls. submit fills email and password and presses the login button;
 * shownDialogMessage waits for the resulting AlertDialog, closes it and returns its text. The
 * tests cover client-side checks that block sending, a successful login that stores credentials
 * and user in ApplicationController and opens HomeActivity, a wrong password answered by the
 * server, and the link to the forgotten-password screen.
 */
package it.talnolia.mobile.ordinedegliingegneri.login;

import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.server;
import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.ForgottenPasswordActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.HomeActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.LoginActivity;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.io.IOException;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Login: field checks, login against the server stand-in, the server's error, the forgotten-password link. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @BeforeClass
    public static void startServer() throws IOException {
        AppTestSupport.startServer();
    }

    @Before
    public void openLogin() throws IOException {
        AppTestSupport.restartServer();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void invalidEmailOrEmptyPasswordShowsFillAllFieldsAndSendsNothing() {
        EditText email = login.findViewById(R.id.email);
        email.setText("mario.rossi@");
        // The email field turns red as soon as the text is not a valid address, and back to black
        // once it is.
        assertEquals(Color.RED, email.getCurrentTextColor());
        // A malformed email and an empty password both get the same fill-all-fields message, and
        // neither reaches the server.
        submit("mario.rossi@", "Password1");
        assertEquals("Riempi tutti i campi", shownDialogMessage());

        email.setText("mario.rossi@example.com");
        assertEquals(Color.BLACK, email.getCurrentTextColor());
        submit("mario.rossi@example.com", "");
        assertEquals("Riempi tutti i campi", shownDialogMessage());

        // Fixed 300 ms pause, since the condition never holds, so a late request would be recorded
        // before the empty-list check.
        waitUntil(() -> false, 300);
        assertTrue(server.richieste.isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void rightLoginSavesCredentialsAndUserAndOpensHome() {
        submit("mario.rossi@example.com", "Password1");

        // The one-element array lets the lambda keep the intent it pops, because
        // getNextStartedActivity removes it and a second call would not return it.
        Intent[] next = new Intent[1];
        assertTrue(waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null, 5000));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        // After success the login screen finishes and the stored credentials echo what was typed;
        // id 1 is the user the server returns for this email.
        assertTrue(login.isFinishing());
        ApplicationController app = ApplicationController.getInstance();
        assertEquals("mario.rossi@example.com", app.getCredenzialiAccesso().getEmail());
        assertEquals("Password1", app.getCredenzialiAccesso().getPsw());
        assertEquals(Integer.valueOf(1), app.getUserLogged().getId());
        // The server records each request body's tipo field; this test's first request must be the
        // login.
        assertEquals("login", server.richieste.get(0).get("tipo").getAsString());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStays() {
        submit("mario.rossi@example.com", "Sbagliata");

        // The server's error text arrives in a dialog; the pause then gives any navigation time to
        // happen before checking that none did and that no credentials were stored.
        assertEquals("Email o password non corretti", shownDialogMessage());
        waitUntil(() -> false, 300);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        assertNull(ApplicationController.getInstance().getCredenzialiAccesso());
    }

    @Test
    public void forgottenPasswordLinkOpensForgottenPassword() {
        login.findViewById(R.id.textForgetPass).performClick();

        assertEquals(ForgottenPasswordActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    private void submit(String email, String password) {
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.buttonLogin).performClick();
    }

    /** Waits for a showing AlertDialog, returns its message and closes it. */
    private static String shownDialogMessage() {
        // Waits up to 5000 ms; dismissing before returning leaves no dialog open for the next
        // submit in the same test.
        AlertDialog dialog = AppTestSupport.shownAlert(5000);
        TextView message = dialog.findViewById(android.R.id.message);
        assertNotNull(message);
        dialog.dismiss();
        return message.getText().toString();
    }
}
