/*
 * Exercises the home screen as a logged-in user against the test server that AppTestSupport starts
 * once per class. Before each test, logIn stores a session and builds a Retrofit API, which
 * fetches the expected feed independently of the screen, and each test then builds HomeActivity
 * fresh. pullToRefresh and clickRow are public static so that NotizieActivityTest can drive its
 * own refresh layout and RecyclerView with them. The tests check the feed rows, refresh and row
 * navigation, the drawer header and entries, and both answers to the logout dialog.
 */
package it.talnolia.mobile.ordinedegliingegneri.home;

import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.follow;
import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.open;
import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.*;
import it.talnolia.mobile.ordinedegliingegneri.application.ApplicationController;
import it.talnolia.mobile.ordinedegliingegneri.dao.AnagraficaCompactApp;
import it.talnolia.mobile.ordinedegliingegneri.dao.HomeFeed;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Home feed, side drawer (user, entries, logout) and the About screen, logged in as user 1. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Built from the app's NetworkManager Retrofit instance, so expected data comes from the same
     * server the activity talks to.
     */
    private NetworkInterface api;
    /**
     * Set by logIn; the drawer header must show this user's full name.
     */
    private AnagraficaCompactApp user;

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Before
    public void logIn() throws Exception {
        api = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class);
        user = AppTestSupport.logIn();
    }

    /** Pull to refresh, as the SwipeRefreshLayout does it. */
    public static void pullToRefresh(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeRefreshLayout);
        // Reads SwipeRefreshLayout's private mListener field and calls it directly, running the
        // same callback a pull gesture would without simulating touches.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    /** Scrolls the row into view and clicks it. */
    public static void clickRow(RecyclerView recycler, int position) {
        // A row far down may have no view holder until scrolled into view; the wait polls up to
        // 2000 ms for layout to produce one, and the click throws NullPointerException if none
        // appears.
        recycler.scrollToPosition(position);
        waitUntil(() -> recycler.findViewHolderForAdapterPosition(position) != null, 2000);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void feedListsNewsAndCoursesRefreshesAndRowsOpenTheirScreens() throws Exception {
        List<HomeFeed> feed = api.getHome().execute().body();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView recycler = home.findViewById(R.id.recycler);
        // Loading is asynchronous, so this waits up to 5000 ms for an adapter holding as many rows
        // as the server's feed.
        assertTrue(waitUntil(() -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == feed.size(), 5000));
        assertEquals(feed.get(0).getNotizia().getTitolo(),
                ((TextView) recycler.getChildAt(0).findViewById(R.id.titoloNews)).getText().toString());

        // The current adapter is kept so the wait below can detect the refresh by identity: it
        // expects a new adapter instance, not the old one changed.
        RecyclerView.Adapter<?> first = recycler.getAdapter();
        pullToRefresh(home);
        assertTrue(waitUntil(() -> recycler.getAdapter() != first, 5000));
        assertEquals(feed.size(), recycler.getAdapter().getItemCount());

        clickRow(recycler, 0);
        Activity dettaglio = follow(home, 2000);
        assertTrue(dettaglio instanceof DettagliNotiziaActivity);
        assertEquals(feed.get(0).getNotizia().getTitolo(),
                ((TextView) dettaglio.findViewById(R.id.titolo)).getText().toString());

        // Finds the first feed entry that is a course; with no course in the feed the loop runs
        // past the end with IndexOutOfBoundsException.
        int corso = 0;
        while (!feed.get(corso).isAttivita()) {
            corso++;
        }
        clickRow(recycler, corso);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(CorsoActivity.class.getName(), intent.getComponent().getClassName());
        // The course id travels as the ATTIVITA_SELEZIONATA int extra; -1 is read back when it is
        // missing, so a missing extra fails the comparison.
        assertEquals(feed.get(corso).getAttivita().getId(),
                (Integer) intent.getIntExtra(CorsoActivity.ATTIVITA_SELEZIONATA, -1));
    }

    @Test
    public void drawerShowsTheUserAndItsEntriesOpenTheirScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(user.getFullName(), ((TextView) home.findViewById(R.id.headerProfiloNome)).getText().toString());
        home.findViewById(R.id.headerDrawer).performClick();
        assertEquals(ProfiloActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        ListView voci = home.findViewById(R.id.left_drawer);
        // Expected drawer entries by position; the count check fails on an added or removed entry
        // before any click.
        Class<?>[] schermate = {AttivitaFormativeActivity.class, IscrizioniActivity.class, NotizieActivity.class,
                ContattiActivity.class, AboutActivity.class};
        assertEquals(schermate.length, voci.getAdapter().getCount());
        Intent intent = null;
        for (int i = 0; i < schermate.length; i++) {
            // performItemClick needs a row view, so one is made fresh from the adapter for each
            // position, and the position is passed as the id too.
            voci.performItemClick(voci.getAdapter().getView(i, null, voci), i, i);
            intent = shadowOf(home).getNextStartedActivity();
            assertEquals(schermate[i].getName(), intent.getComponent().getClassName());
        }

        // The last intent from the loop is the About screen's; once opened, its back button in the
        // header must finish it.
        Activity about = open(intent);
        assertEquals(about.getString(R.string.aboutTitolo),
                ((TextView) about.findViewById(R.id.headerTitle)).getText().toString());
        about.findViewById(R.id.headerBack).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void logoutAsksThenNoKeepsTheSessionAndSiClearsItAndOpensLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.headerProfiloLogout).performClick();
        // The logout click shows a confirmation AlertDialog; ShadowDialog returns the most recent
        // one.
        AlertDialog domanda = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(domanda.isShowing());
        domanda.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the work the button posted, so isShowing reflects the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(domanda.isShowing());
        // Negative answer: user and credentials stay in ApplicationController, nothing is started
        // and home keeps running.
        assertNotNull(ApplicationController.getInstance().getUserLogged());
        assertNotNull(ApplicationController.getInstance().getCredenzialiAccesso());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertFalse(home.isFinishing());

        home.findViewById(R.id.headerProfiloLogout).performClick();
        domanda = (AlertDialog) ShadowDialog.getLatestDialog();
        // Positive answer clears both the logged user and the stored credentials, starts
        // LoginActivity and finishes home.
        domanda.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ApplicationController.getInstance().getUserLogged());
        assertNull(ApplicationController.getInstance().getCredenzialiAccesso());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
