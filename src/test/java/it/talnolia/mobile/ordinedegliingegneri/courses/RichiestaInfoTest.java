/*
 * Robolectric test of the information-request screen, reached from course 7's info button. An
 * empty message must raise a warning and send nothing. A filled message must send a richiestainfo
 * request with the text, the account's email and the course id. The screen closes only once the
 * success dialog is confirmed.
 */
package it.talnolia.mobile.ordinedegliingegneri.courses;

import static it.talnolia.mobile.ordinedegliingegneri.courses.IscrizioneCorsoTest.alert;
import static it.talnolia.mobile.ordinedegliingegneri.courses.IscrizioneCorsoTest.lastRequest;
import static it.talnolia.mobile.ordinedegliingegneri.courses.IscrizioneCorsoTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;
import com.google.gson.JsonObject;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.CorsoActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.RichiestaInfoActivity;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RichiestaInfoTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.logIn();
    }

    @Test
    public void emptyRequestIsRefusedAndAMessageIsSentWithEmailAndCourse() {
        CorsoActivity corso = CorsoTest.openCorso(7);
        corso.findViewById(R.id.infoButton).performClick();
        RichiestaInfoActivity activity = (RichiestaInfoActivity) AppTestSupport.follow(corso, 1000);
        // The title is the "Corso 7" label that openCorso passes when it builds the intent.
        assertEquals("Corso 7", ((TextView) activity.findViewById(R.id.titolo)).getText().toString());
        int richieste = AppTestSupport.server.richieste.size();

        activity.findViewById(R.id.buttonSend).performClick();
        AlertDialog avviso = alert();
        assertEquals("Devi inserire una descrizione della tua richiesta", message(avviso));
        avviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The request count taken before sending must not change, which proves the empty message
        // never reached the server.
        assertEquals(richieste, AppTestSupport.server.richieste.size());

        ((EditText) activity.findViewById(R.id.messaggio)).setText("Il corso è in presenza?");
        activity.findViewById(R.id.buttonSend).performClick();
        // Sending is asynchronous, so the test waits up to 5000 ms for a new recorded request
        // before reading it.
        AppTestSupport.waitUntil(() -> AppTestSupport.server.richieste.size() > richieste, 5000);
        JsonObject inviata = lastRequest();
        assertEquals("richiestainfo", inviata.get("tipo").getAsString());
        assertEquals("Il corso è in presenza?", inviata.get("msg").getAsString());
        // The email is not typed on this screen; it is expected to come from the logged-in
        // account.
        assertEquals("mario.rossi@example.com", inviata.get("email").getAsString());
        assertEquals(7, inviata.get("idcorso").getAsInt());

        AlertDialog successo = alert();
        // The success alert must be a new dialog, not the earlier warning still being returned.
        assertTrue(successo != avviso);
        assertEquals("Richiesta inviata con successo", message(successo));
        assertFalse(activity.isFinishing());
        successo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity is still running while the success dialog shows and starts finishing only
        // after its positive button is pressed.
        assertTrue(activity.isFinishing());
    }
}
