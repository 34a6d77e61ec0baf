/*
 * Robolectric tests of the registrations list screen, run against the local test server started
 * once per class. Before each test the server is restarted with reloaded data and a user is logged
 * in. Each test builds IscrizioniActivity and waits, idling the main looper, until the
 * RecyclerView adapter reaches the expected item count. Paging is driven by scrolling to the end,
 * refresh by calling the SwipeRefreshLayout listener, and network failure by stopping the server.
 * The server must start before NetworkManager is loaded, because startServer is what sets
 * ordine.baseUrl.
 */
package it.talnolia.mobile.ordinedegliingegneri.registrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.IscrizioniActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.NFCActivity;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.dao.CompactAppAttivita;
import it.talnolia.mobile.ordinedegliingegneri.home.HomeActivityTest;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IscrizioniActivityTest {

    /**
     * Retrofit client created fresh in each test; it reads the expected data straight from the
     * server so it can be compared with what the screen shows.
     */
    private NetworkInterface api;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void loggedIn() throws Exception {
        // Restarting reloads the server data, so each test starts from the same registrations
        // whatever earlier tests changed.
        AppTestSupport.restartServer();
        api = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
        // Saves credentials and user in ApplicationController, so the activity finds a logged-in
        // user as it would after the login screen.
        AppTestSupport.logIn();
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    /** Scrolls to the end and waits for the callbacks; the HUD dialogs shown count the requests. */
    private static void scrollToEnd(RecyclerView list) {
        // Jumping to the last item and then pushing 10000 px further makes the list hit its end.
        // The never-true condition keeps idling the looper for the full 500 ms so responses and
        // callbacks get delivered; the false result is ignored.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        list.scrollBy(0, 10000);
        AppTestSupport.waitUntil(() -> false, 500);
    }

    @Test
    public void listPagesByFifteenStopsAfterShortPageAndRefreshStartsAgainFromPageZero() throws Exception {
        IscrizioniActivity activity = Robolectric.buildActivity(IscrizioniActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // The first page is expected to hold 15 items.
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 15, 5000));

        scrollToEnd(list);
        // 17 = 15 from the first page + 2 from the second. A page shorter than 15 is what this
        // test expects to end the paging.
        assertEquals(17, list.getAdapter().getItemCount());
        Set<String> titoli = new HashSet<>();
        for (int i = 0; i < 17; i++) {
            // Each position is bound into a fresh holder because only the rows on screen exist as
            // children. 17 distinct titles show the two pages did not overlap.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            titoli.add(text(holder.itemView, R.id.txtInfo).getText().toString());
        }
        assertEquals(17, titoli.size());

        // the page of 2 ended the data: scrolling again asks for nothing more
        int requests = ShadowDialog.getShownDialogs().size();
        // The shown-dialog count before and after this scroll is compared: an equal count means no
        // request was sent.
        scrollToEnd(list);
        assertEquals(requests, ShadowDialog.getShownDialogs().size());
        assertEquals(17, list.getAdapter().getItemCount());

        // pull to refresh: page 0 replaces the list, then paging works again
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
        // mListener is a private field of SwipeRefreshLayout, read by reflection so the refresh
        // can be fired without a swipe gesture. setRefreshing(true) first puts the view in the
        // state a real pull leaves, so the test can check that the activity clears it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        assertTrue(AppTestSupport.waitUntil(() -> !refresh.isRefreshing(), 5000));
        // 15 rather than 17 shows that page 0 replaced the list instead of being appended to it.
        assertEquals(15, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // Paging to 17 again proves refresh reset the end-of-data state reached earlier.
        assertEquals(17, list.getAdapter().getItemCount());
    }

    @Test
    public void errorStatusShowsTheServerError() {
        // Replaces the logged-in user with one whose id is 999. The server's error message for
        // that user is expected to reach a dialog unchanged.
        ApplicationController.getInstance().saveUser(new Gson().fromJson("{\"id\":999}", AnagraficaCompactApp.class));
        Robolectric.buildActivity(IscrizioniActivity.class).setup();
        assertEquals("Utente non trovato", AppTestSupport.dialogMessage(5000));
    }

    @Test
    public void failedLoadsClearTheRefreshAndTheFailedPageIsAskedAgainOnScroll() throws Exception {
        IscrizioniActivity activity = Robolectric.buildActivity(IscrizioniActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        assertTrue(AppTestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 15, 5000));
        // Read from resources, so the expectation follows the app's own string.
        String failure = activity.getString(R.string.impossible_to_connetc_to_server);

        // With the server down, the next page request fails as it would with no network.
        AppTestSupport.stopServer();
        try {
            scrollToEnd(list);
            assertEquals(failure, AppTestSupport.dialogMessage(5000));
            AppTestSupport.restartServer();
            // Scrolling back to the top and idling lets the following scrollToEnd be a new scroll
            // that reaches the end again.
            list.scrollToPosition(0);
            AppTestSupport.waitUntil(() -> false, 200);
            scrollToEnd(list);
            // 17 shows the failed second page was asked for again, not skipped.
            assertEquals(17, list.getAdapter().getItemCount());

            AppTestSupport.stopServer();
            SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefreshLayout);
            refresh.setRefreshing(true);
            // The refresh fails with the server down. It must both show the connection error and
            // clear the spinner set just above.
            HomeActivityTest.pullToRefresh(activity);
            assertEquals(failure, AppTestSupport.dialogMessage(5000));
            assertTrue(AppTestSupport.waitUntil(() -> !refresh.isRefreshing(), 1000));
        } finally {
            // Restarted in finally, so the server is up again even when an assertion above fails.
            AppTestSupport.restartServer();
        }
    }

    @Test
    public void rowShowsTheRegistrationAndOpensItsDetail() throws Exception {
        // The first element the API returns for these arguments gives the values the first row
        // must show.
        CompactAppAttivita first = api.getIscrizioni(1, 0, 1).execute().body().get(0);
        IscrizioniActivity activity = Robolectric.buildActivity(IscrizioniActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler);
        // A child count above zero means at least one row has been laid out.
        assertTrue(AppTestSupport.waitUntil(() -> list.getChildCount() > 0, 5000));

        View row = list.getChildAt(0);
        assertEquals(first.getTitle(), text(row, R.id.txtInfo).getText().toString());
        String data = text(row, R.id.txtData).getText().toString();
        // Matches a lowercase weekday (ì allowed), a comma, a two-digit day, a lowercase month
        // name and a four-digit year.
        assertTrue(data, data.matches("[a-zì]+, \\d\\d [a-z]+ \\d{4}"));
        // intValue drops any fraction, so the row is expected to show the CFP as a whole number.
        assertEquals("CFP: " + first.getCfp().intValue(), text(row, R.id.cfp).getText().toString());
        assertEquals("Stato iscrizione: " + first.getStatoiscanagrafica(), text(row, R.id.txtStato).getText().toString());
        assertTrue(text(row, R.id.txtInizio).getText().toString().matches("Inizio: \\d\\d:\\d\\d"));
        assertTrue(text(row, R.id.txtFine).getText().toString().matches("Fine: \\d\\d:\\d\\d"));

        row.performClick();
        // Clicking a row is expected to start NFCActivity with the registration as a Parcelable
        // under NFCActivity.ISCRIZIONE; the iscid comparison checks it is the same registration.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NFCActivity.class.getName(), started.getComponent().getClassName());
        CompactAppAttivita opened = started.getParcelableExtra(NFCActivity.ISCRIZIONE);
        assertEquals(first.getIscid(), opened.getIscid());
    }
}
