/*
 * Robolectric tests of the training-activity list, which each log in first against a server
 * started once per class. The first test scrolls the recycler until every stubbed course has been
 * loaded page by page. It compares the shown titles, in order, with one direct API fetch of the
 * whole list, then checks the first row's fields and that tapping it opens the course screen. The
 * second test breaks the server's course list and expects the server-error dialog. That test
 * restarts the server afterwards.
 */
package it.talnolia.mobile.ordinedegliingegneri.courses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.AttivitaFormativeActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.CorsoActivity;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AttivitaFormativeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void login() throws Exception {
        AppTestSupport.logIn();
    }

    @Test
    public void scrollingAppendsPagesInServerOrderAndRowOpensCourse() throws Exception {
        AttivitaFormativeActivity activity = Robolectric.buildActivity(AttivitaFormativeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // Runs at most 10 rounds and stops as soon as the adapter holds 23 rows. Each round
        // scrolls to the last loaded row to trigger the next page, then waits up to 3 s for the
        // count to grow. With pages of 5 the count goes 5, 10, 15, 20, 23, so every intermediate
        // count must be a multiple of 5 or the final 23.
        for (int n = 0; n < 10 && list.getAdapter().getItemCount() < 23; n++) {
            int before = list.getAdapter().getItemCount();
            list.scrollToPosition(Math.max(0, before - 1));
            AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() > before, 3000);
            int count = list.getAdapter().getItemCount();
            assertTrue("pages of 5: " + count, count % 5 == 0 || count == 23);
        }
        list.scrollToPosition(22);
        // The condition never holds, so this simply waits out the 300 ms. Any extra page request
        // has time to land, and the later check that the count is still 23 proves no page was
        // appended twice.
        AppTestSupport.waitUntil(() -> false, 300);

        // Page 0 with size 100 fetches the whole list in one synchronous Retrofit call. Its order
        // is the reference for what the screen must show.
        List<CompactAppAttivita> all = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class)
                .getCorsi(0, 100).execute().body();
        assertEquals(23, all.size());
        List<String> expected = new ArrayList<>();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            expected.add(all.get(i).getTitle());
            // Scrolling each position into view and idling the main looper binds its view holder,
            // so findViewHolderForAdapterPosition returns a row whose text can be read.
            list.scrollToPosition(i);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shown.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.txtInfo));
        }
        assertEquals(expected, shown);
        assertEquals(23, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Giuridico", text(row, R.id.txtTipo));
        assertEquals("Master in ingegneria forense", text(row, R.id.txtInfo));
        assertEquals("Sala conferenze dell'Ordine", text(row, R.id.txtLuogo));
        assertEquals("iscrizioni: aperte", text(row, R.id.txtIscriz));
        assertEquals("CFP: 20", text(row, R.id.txtCfp));
        assertEquals(String.format("Costo: %.2f€", 400.0), text(row, R.id.txtCosto));
        // The expected date is computed the same way at run time, 40 days from today in Rome time
        // in dd/MM/yyyy form, so the check does not depend on a fixed calendar day.
        assertEquals(LocalDate.now(ZoneId.of("Europe/Rome")).plusDays(40).format(DateTimeFormatter.ofPattern("dd/MM/yyyy")),
                text(row, R.id.txtData));

        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CorsoActivity.class.getName(), next.getComponent().getClassName());
        // The started intent must carry the first row's course id, 4, under the
        // ATTIVITA_SELEZIONATA key; -1 is only the default when the extra is missing.
        assertEquals(4, next.getIntExtra(CorsoActivity.ATTIVITA_SELEZIONATA, -1));
    }

    @Test
    public void pageAnsweredWithAnErrorStatusShowsTheServerError() throws Exception {
        // corsi no longer a list: the server answers 500 with its error body
        ReflectionHelpers.<JsonObject>getField(AppTestSupport.server, "data").addProperty("corsi", "");
        try {
            Robolectric.buildActivity(AttivitaFormativeActivity.class).setup();
            String message = AppTestSupport.dialogMessage(5000);
            // Only the prefix is checked, because the rest of the message carries the server's
            // error body.
            assertTrue(message, message.startsWith("Errore del server"));
        } finally {
            AppTestSupport.restartServer();
        }
    }

    /**
     * Reads a TextView's text under any root view. It is package-visible so CorsoTest can import
     * it statically.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
