/*
 * Robolectric tests of course enrolment on the course screen, checked through the alert dialogs
 * shown and the requests the stub server records. The scenarios cover a plain enrolment that takes
 * a place and turns the button into one that opens the NFC screen. They also cover a full course
 * that queues the user, and a portal-only course whose dialog opens the browser. The last scenario
 * is a sponsored course whose consent panel must be answered before enrolling. Each test starts
 * from a restarted server, so places and enrolments do not carry over.
 */
package it.talnolia.mobile.ordinedegliingegneri.courses;

import static it.talnolia.mobile.ordinedegliingegneri.courses.CorsoTest.openCorso;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.google.gson.JsonObject;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.CorsoActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.NFCActivity;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.time.Duration;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IscrizioneCorsoTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        // The server is restarted before logging in, so counts such as the 19 remaining places
        // start from the stock data in every test.
        AppTestSupport.restartServer();
        AppTestSupport.logIn();
    }

    /** The showing AlertDialog (not the progress HUD), once it appears; null if none. */
    static AlertDialog alert() {
        // Waits up to 5000 ms until the newest dialog is a showing AlertDialog. This skips the
        // progress dialog that appears while a request runs.
        AppTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
    }

    static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** The last request the server recorded. */
    static JsonObject lastRequest() {
        // The server records each request as a JSON object in arrival order. Callers must have
        // caused at least one request before calling this.
        return AppTestSupport.server.richieste.get(AppTestSupport.server.richieste.size() - 1);
    }

    @Test
    public void enrolmentTakesAPlaceAndEnrolledButtonOpensRegistration() {
        CorsoActivity activity = openCorso(1);
        Button iscriviti = activity.findViewById(R.id.iscrivitiButton);
        assertEquals("Iscriviti", iscriviti.getText().toString());
        // The course starts with 19 places left, and after enrolling a reopened screen must show
        // 18.
        assertEquals("19", ((TextView) activity.findViewById(R.id.postiRimanTxt)).getText().toString());
        iscriviti.performClick();
        assertEquals("Iscrizione al corso \"Sicurezza nei cantieri: aggiornamento 40 ore\" effettuata", message(alert()));
        assertEquals("Iscritto", iscriviti.getText().toString());
        assertEquals("iscrizione", lastRequest().get("tipo").getAsString());
        // A course without sponsor consent sends no m field.
        assertFalse(lastRequest().has("m"));
        // The dialog is dismissed before the second tap so the next step starts with no dialog on
        // screen.
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // On an enrolled course the same button opens the NFC screen. Its intent carries the
        // enrolment as a parcel with enrolment id 20 and course id 1.
        iscriviti.performClick();
        NFCActivity nfc = (NFCActivity) AppTestSupport.follow(activity, 5000);
        CompactAppAttivita iscrizione = nfc.getIntent().getParcelableExtra(NFCActivity.ISCRIZIONE);
        assertEquals(Integer.valueOf(20), iscrizione.getIscid());
        assertEquals(1, (int) iscrizione.getId());

        CorsoActivity riaperto = openCorso(1);
        assertEquals("18", ((TextView) riaperto.findViewById(R.id.postiRimanTxt)).getText().toString());
        assertEquals("Iscritto", ((Button) riaperto.findViewById(R.id.iscrivitiButton)).getText().toString());
    }

    @Test
    public void fullCourseQueuesAndPortalOnlyCourseOffersThePortal() {
        // Course 3 is full, so the button offers the queue. After queueing, its label stays the
        // same and the recorded request type is coda.
        CorsoActivity piena = openCorso(3);
        Button coda = piena.findViewById(R.id.iscrivitiButton);
        assertEquals("Iscriviti in coda", coda.getText().toString());
        coda.performClick();
        assertTrue(message(alert()).startsWith("Sei stato inserito in coda"));
        assertEquals("coda", lastRequest().get("tipo").getAsString());
        assertEquals("Iscriviti in coda", coda.getText().toString());

        CorsoActivity portale = openCorso(4);
        portale.findViewById(R.id.iscrivitiButton).performClick();
        AlertDialog dialog = alert();
        assertEquals("L'iscrizione a questo corso si effettua dal portale della formazione", message(dialog));
        Button vai = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Vai al portale", vai.getText().toString());
        vai.performClick();
        // Idling the main looper runs the dialog's click handling before the started browser
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent browser = shadowOf(portale).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Constants.getUrlIscrizioneCorso(4), browser.getDataString());
    }

    @Test
    public void sponsorCourseAsksConsentAndSendsTheChoice() throws Exception {
        // Runs once per consent answer, with 0 for refusal and 1 for acceptance. Restarting the
        // server each time keeps course 2 not yet enrolled.
        for (int scelta : new int[]{0, 1}) {
            AppTestSupport.restartServer();
            CorsoActivity activity = openCorso(2);
            View pannello = activity.findViewById(R.id.consensoFragmentContainer);
            View conferma = activity.findViewById(R.id.confermaBtn);
            int richieste = AppTestSupport.server.richieste.size();
            activity.findViewById(R.id.iscrivitiButton).performClick();
            assertEquals(View.VISIBLE, pannello.getVisibility());
            assertEquals("Acconsento a comunicare i miei dati di contatto allo sponsor.",
                    ((TextView) activity.findViewById(R.id.testoSottoLbl)).getText().toString());
            // The confirm button stays disabled until one of the two answers has been picked.
            assertFalse(conferma.isEnabled());
            activity.findViewById(R.id.annullaBtn).performClick();
            // The main looper is advanced by 500 ms so the panel's hiding completes. Cancelling
            // must hide the panel without sending any request.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertEquals(View.GONE, pannello.getVisibility());
            assertEquals(richieste, AppTestSupport.server.richieste.size());

            activity.findViewById(R.id.iscrivitiButton).performClick();
            assertFalse(conferma.isEnabled());
            activity.findViewById(scelta == 1 ? R.id.accettaLayout : R.id.negaLayout).performClick();
            assertTrue(conferma.isEnabled());
            conferma.performClick();
            assertTrue(message(alert()).endsWith("effettuata"));
            assertEquals("iscrizione", lastRequest().get("tipo").getAsString());
            // The recorded request's m field carries the chosen answer, 1 for accept and 0 for
            // refuse.
            assertEquals(scelta, lastRequest().get("m").getAsInt());
        }
    }
}
