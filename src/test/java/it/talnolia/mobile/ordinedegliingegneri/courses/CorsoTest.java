/*
 * Robolectric tests of the single-course screen, opened through CorsoActivity.openCorso after a
 * login against the stub server. The first test checks a paid course: its summary costs, detailed
 * cost rows, two course days, the map marker text, the navigator button and the attachments screen
 * with the intent one attachment opens. The second test stops the server and expects the
 * connection-failure dialog. The third test checks that a free course with no address hides its
 * place rows, navigator and attachments. openCorso is also shared with the enrolment and
 * info-request tests.
 */
package it.talnolia.mobile.ordinedegliingegneri.courses;

import static it.talnolia.mobile.ordinedegliingegneri.courses.AttivitaFormativeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.AllegatiActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.CorsoActivity;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CorsoTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void setUp() throws Exception {
        AppTestSupport.logIn();
    }

    /** Opens the course screen for the course and waits until the course is shown. */
    static CorsoActivity openCorso(int id) {
        // The activity is cast because the shared open helper is typed to a general activity.
        // waitUntil's result is asserted, so a course that never fills its CFP field fails here
        // rather than in a later, less clear check.
        CorsoActivity activity = (CorsoActivity) AppTestSupport.open(
                CorsoActivity.openCorso(ApplicationController.getInstance(), id, "Corso " + id));
        assertTrue(AppTestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.cfpTxt)).length() > 0, 5000));
        return activity;
    }

    @Test
    public void courseShowsCostsDaysMapNavigatorAndAttachments() {
        CorsoActivity activity = openCorso(1);
        View root = activity.findViewById(R.id.scrollView);
        assertEquals("12", text(root, R.id.cfpTxt));
        // The summary costs use a one-decimal form such as 120.0€, while the detailed rows below
        // use two decimals.
        assertEquals("120.0€", text(root, R.id.costoTxt));
        assertEquals("100.0€", text(root, R.id.costoIscrittiTxt));
        assertEquals("Strada Maggiore 13, Bologna", text(root, R.id.indirizzoTxt));
        assertEquals("Sala conferenze dell'Ordine", text(root, R.id.localitaTxt));

        ViewGroup costi = activity.findViewById(R.id.costiDettagliatiLayout);
        // The early-bird deadline is expected 5 days from today in Rome time, formatted as the
        // label shows it.
        String eb = LocalDate.now(ZoneId.of("Europe/Rome")).plusDays(5).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        String[][] righe = {{"Iscritti all'Ordine", "100"}, {"Iscritti all'Ordine (entro il " + eb + ")", "80"},
                {"Non iscritti", "120"}};
        assertEquals(righe.length, costi.getChildCount());
        for (int i = 0; i < righe.length; i++) {
            assertEquals(righe[i][0], text(costi.getChildAt(i), R.id.costoLbl));
            // Amounts are listed as plain numbers and formatted with two decimals and the euro
            // sign. For example, 100 becomes 100.00€ where the default locale uses a decimal
            // point.
            assertEquals(String.format("%.2f€", Double.parseDouble(righe[i][1])), text(costi.getChildAt(i), R.id.costoTxt));
        }

        ViewGroup giornate = activity.findViewById(R.id.giornateContainer);
        // Two course days are expected. The first day's start and end times, program and teacher
        // list are checked, and each teacher name is followed by a newline.
        assertEquals(2, giornate.getChildCount());
        View primo = giornate.getChildAt(0);
        assertEquals("Inizio: 09:00", text(primo, R.id.txtInizio));
        assertEquals("Fine: 13:00", text(primo, R.id.txtFine));
        // The program text is trimmed before comparison, since the field may carry surrounding
        // whitespace.
        assertEquals("Normativa e responsabilità", text(primo, R.id.txtInfoProgramma).trim());
        assertEquals("Prof. Ing. Luca Verdi\nIng. Anna Neri\n", text(primo, R.id.txtInfoDocenti));
        assertEquals("Fine: 18:30", text(giornate.getChildAt(1), R.id.txtFine));

        // In this test build the map fragment's view is a TextView, so its marker text can be
        // read. It must contain the address followed by the coordinates to six decimals.
        String mappa = ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        assertTrue(mappa, mappa.contains("Strada Maggiore 13, Bologna (44.492200, 11.352600)"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.navButton).getVisibility());

        activity.findViewById(R.id.downloadContainer).performClick();
        // follow waits up to 1000 ms for the activity started by the tap and returns it.
        AllegatiActivity allegati = (AllegatiActivity) AppTestSupport.follow(activity, 1000);
        RecyclerView righeAllegati = allegati.findViewById(R.id.recyclerView);
        // Two attachment rows are expected. The second is matched by its file name, and tapping it
        // must open an ACTION_VIEW whose URL ends with the course and attachment path.
        assertEquals(2, righeAllegati.getChildCount());
        TextView secondo = (TextView) righeAllegati.getChildAt(1);
        assertEquals("Scheda iscrizione.txt", secondo.getText().toString());
        secondo.performClick();
        Intent apri = shadowOf(allegati).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apri.getAction());
        assertTrue(apri.getDataString(), apri.getDataString().endsWith("/allegati/1/1"));
    }

    @Test
    public void courseThatCannotBeLoadedShowsTheConnectionFailure() throws Exception {
        // The server is stopped after setUp has logged in, so only the course fetch fails.
        AppTestSupport.stopServer();
        try {
            CorsoActivity activity = (CorsoActivity) AppTestSupport.open(
                    CorsoActivity.openCorso(ApplicationController.getInstance(), 1, "Corso 1"));
            assertEquals(activity.getString(R.string.impossible_to_connetc_to_server), AppTestSupport.dialogMessage(5000));
        } finally {
            AppTestSupport.restartServer();
        }
    }

    @Test
    public void freeCourseWithoutAddressHidesPlaceRowsNavigatorAndAttachments() {
        CorsoActivity activity = openCorso(5);
        assertEquals("Gratuito", text(activity.findViewById(R.id.scrollView), R.id.costoTxt));
        for (int id : new int[]{R.id.indirizzoLayout, R.id.localitaLayout, R.id.navButton, R.id.downloadContainer}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        String mappa = ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        // The map text has a single line, so no address marker line was added for this course.
        assertEquals(1, mappa.split("\n").length);
    }
}
