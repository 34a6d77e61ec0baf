/*
 * Tests the paged news list against the test server. Expected rows come from a direct
 * getNotizie(0, 100) call, taken to hold every news item at once, and are compared with what
 * scrollToEnd collects by scrolling until the list stops growing and then binding each row. The
 * tests check paging, a refresh that restarts from an empty list, opening a row's detail with its
 * HTML rendered and one link, that a page answered after a refresh is dropped, and the no-news
 * view when the server's news list is emptied.
 */
package it.talnolia.mobile.ordinedegliingegneri.news;

import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.follow;
import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.DettagliNotiziaActivity;
import it.talnolia.mobile.ordinedegliingegneri.activities.NotizieActivity;
import it.talnolia.mobile.ordinedegliingegneri.dao.Notizia;
import it.talnolia.mobile.ordinedegliingegneri.home.HomeActivityTest;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkInterface;
import it.talnolia.mobile.ordinedegliingegneri.network.NetworkManager;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** News list (paging on scroll, refresh, "no news") and the news detail. */
@RunWith(RobolectricTestRunner.class)
public class NotizieActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /** Scrolls to the end until the list stops growing; returns the short texts of all rows, as the adapter binds them. */
    private static List<String> scrollToEnd(RecyclerView recycler) {
        // An array lets the wait lambda read the count from the current pass; starting at -1
        // forces at least one pass.
        int[] count = {-1};
        while (count[0] != recycler.getAdapter().getItemCount()) {
            count[0] = recycler.getAdapter().getItemCount();
            // Scrolling to the last row is what loads the next page; the loop ends once a pass
            // waits 1000 ms without the count rising.
            recycler.scrollToPosition(count[0] - 1);
            waitUntil(() -> recycler.getAdapter().getItemCount() > count[0], 1000);
        }
        List<String> testi = new ArrayList<>();
        RecyclerView.Adapter adapter = recycler.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are bound directly through the adapter instead of read from visible children,
            // so off-screen rows are included; each row gets a new holder.
            RecyclerView.ViewHolder riga = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(riga, i);
            testi.add(((TextView) riga.itemView.findViewById(R.id.webInfo)).getText().toString());
        }
        return testi;
    }

    @Test
    public void pagesAppendOnScrollRefreshStartsAgainAndARowOpensTheLinkedDetail() throws Exception {
        List<Notizia> notizie = NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class)
                .getNotizie(0, 100).execute().body();
        List<String> attese = new ArrayList<>();
        for (Notizia n : notizie) {
            attese.add(n.getMsgbreve());
        }
        // More than five items are needed because the waits below only ask for five rows, so
        // scrollToEnd has further pages to load.
        assertTrue(attese.size() > 5);

        NotizieActivity activity = Robolectric.buildActivity(NotizieActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertTrue(waitUntil(() -> recycler.getAdapter().getItemCount() >= 5, 5000));
        assertEquals(attese, scrollToEnd(recycler));

        HomeActivityTest.pullToRefresh(activity);
        // The refresh empties the adapter at once, before reloading from the first page.
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertTrue(waitUntil(() -> recycler.getAdapter().getItemCount() >= 5, 5000));
        assertEquals(attese, scrollToEnd(recycler));

        HomeActivityTest.clickRow(recycler, 0);
        Activity dettaglio = follow(activity, 2000);
        assertTrue(dettaglio instanceof DettagliNotiziaActivity);
        assertEquals(notizie.get(0).getTitolo(), ((TextView) dettaglio.findViewById(R.id.titolo)).getText().toString());
        Spanned testo = (Spanned) ((TextView) dettaglio.findViewById(R.id.descrizione)).getText();
        // The description is rendered from HTML: the text starts with the expected opening,
        // contains no raw paragraph tag, and keeps exactly one URLSpan.
        assertTrue(testo.toString(), testo.toString().startsWith("L'assemblea") && !testo.toString().contains("<p>"));
        URLSpan[] link = testo.getSpans(0, testo.length(), URLSpan.class);
        assertEquals(1, link.length);
        // Only the end of the URL is checked, so any scheme passes.
        assertTrue(link[0].getURL(), link[0].getURL().endsWith("://www.ordine-ingegneri.example.com/elezioni"));
    }

    @Test
    public void aPageAnsweredAfterARefreshIsDropped() throws Exception {
        List<String> attese = new ArrayList<>();
        for (Notizia n : NetworkManager.getInstance().getRetrofit().create(NetworkInterface.class).getNotizie(0, 100).execute().body()) {
            attese.add(n.getMsgbreve());
        }
        NotizieActivity activity = Robolectric.buildActivity(NotizieActivity.class).setup().get();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(attese, scrollToEnd(recycler));

        // page 1 still on its way when the user pulls to refresh
        ReflectionHelpers.callInstanceMethod(activity, "getNotizie", ClassParameter.from(int.class, 1));
        // After the refresh, a 1000 ms pause lets the page-1 answer arrive; the list must still
        // equal the expected set, with no page-1 rows added twice.
        HomeActivityTest.pullToRefresh(activity);
        waitUntil(() -> false, 1000);
        assertEquals(attese, scrollToEnd(recycler));
    }

    @Test
    public void noNewsTextShowsWhenTheServerHasNone() throws Exception {
        // The server's data, emptied of news for this test only; the restart reloads it.
        ReflectionHelpers.<JsonObject>getField(AppTestSupport.server, "data").add("notizie", new JsonArray());
        // The finally block restarts the server even when an assertion fails, so later tests see
        // the news again.
        try {
            NotizieActivity activity = Robolectric.buildActivity(NotizieActivity.class).setup().get();
            View noNews = activity.findViewById(R.id.noNewsTextView);
            assertTrue(waitUntil(() -> noNews.getVisibility() == View.VISIBLE, 5000));
            // With no news the list itself is hidden, not just left empty.
            assertEquals(View.GONE, activity.findViewById(R.id.recycler).getVisibility());
        } finally {
            AppTestSupport.restartServer();
        }
    }
}
