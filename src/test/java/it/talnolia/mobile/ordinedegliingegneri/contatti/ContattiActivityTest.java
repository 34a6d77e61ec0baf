/*
 * Robolectric tests of the contacts screen, run against the stub server that class setup starts
 * once. The first test loads the screen while logged in and checks the shown fields and which rows
 * are visible. It also checks the intent each tap starts, including the call-permission round
 * trip. The second test stops the server, expects the connection-failure dialog and checks that
 * link rows start nothing. The third test empties the opening hours in the server data and expects
 * the hours and their label to be hidden. Tests that stop or alter the server restart it in a
 * finally block so later tests see the stock data.
 */
package it.talnolia.mobile.ordinedegliingegneri.contatti;

import static it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;
import com.google.gson.JsonObject;
import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.ContattiActivity;
import it.talnolia.mobile.ordinedegliingegneri.support.AppTestSupport;
import java.io.IOException;
import java.lang.reflect.Field;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ContattiActivityTest {

    @BeforeClass
    public static void server() throws IOException {
        AppTestSupport.startServer();
    }

    /**
     * Logs in before building the activity, because the screen loads its data from the server.
     * Waiting up to 5000 ms for the phone field to show the stubbed number is taken as the sign
     * that the asynchronous load has landed, so callers can read the fields straight away.
     */
    private ContattiActivity openLoggedIn() throws IOException {
        AppTestSupport.logIn();
        ContattiActivity activity = Robolectric.buildActivity(ContattiActivity.class).setup().get();
        waitUntil(() -> text(activity, R.id.txtTel).equals("051 0000000"), 5000);
        return activity;
    }

    private static String text(ContattiActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next intent the activity started, or null if the click started none.
     * getNextStartedActivity consumes that intent, so each click sees only what it launched
     * itself.
     */
    private static Intent click(ContattiActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheServerDetailsAndOpensPhoneMailWebAndSocialLinks() throws IOException {
        ContattiActivity activity = openLoggedIn();
        String[] attesi = {"Strada Maggiore 13, 40125 Bologna (BO)", "segreteria@ordine-ingegneri.example",
                "ordine.bologna@pec-ingegneri.example", "www.ordine-ingegneri.example",
                "Lun-Ven 9:00-13:00, Mar e Gio anche 14:30-17:00"};
        int[] campi = {R.id.txtIndirizzo, R.id.txtMail, R.id.txtPec, R.id.txtWeb, R.id.txtOrari};
        for (int i = 0; i < campi.length; i++) {
            assertEquals(attesi[i], text(activity, campi[i]));
        }
        // The expected mix is the hours label, the first and third social rows visible and the
        // second social row gone. The link taps at the end of the test open only the visible rows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lblOrari).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlFb).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLi).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rlTw).getVisibility());

        // The phone first asks for the call permission; a denial dials nothing, a grant dials the number.
        click(activity, R.id.txtTel);
        // The shadow records the permission request instead of showing a system dialog. Its
        // request code and permissions are fed back to onRequestPermissionsResult to play the
        // user's answer, first a denial and then a grant.
        ShadowActivity.PermissionsRequest richiesta = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, richiesta.requestedPermissions[0]);
        activity.onRequestPermissionsResult(richiesta.requestCode, richiesta.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(richiesta.requestCode, richiesta.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chiamata = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, chiamata.getAction());
        // Scheme and scheme-specific part are joined by hand so the comparison uses the decoded
        // number, space included, whatever encoding the Uri keeps internally.
        assertEquals("tel:051 0000000", chiamata.getData().getScheme() + ":" + chiamata.getData().getSchemeSpecificPart());

        // Both mail rows must behave alike: an ACTION_SENDTO whose mailto address is exactly the
        // text shown in that row, plus the same expected subject extra.
        for (int id : new int[]{R.id.txtMail, R.id.txtPec}) {
            Intent mail = click(activity, id);
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            assertEquals("mailto:" + text(activity, id),
                    mail.getData().getScheme() + ":" + mail.getData().getSchemeSpecificPart());
            assertEquals("Mario Rossi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        // The web row shows the address without a scheme, yet the started intent carries it with
        // an http prefix.
        assertEquals("http://www.ordine-ingegneri.example", click(activity, R.id.txtWeb).getData().toString());
        assertEquals("https://www.facebook.com/ordine.ingegneri.example", click(activity, R.id.rlFb).getData().toString());
        assertEquals("https://www.linkedin.com/company/ordine-ingegneri-example",
                click(activity, R.id.rlLi).getData().toString());
    }

    @Test
    public void withoutServerShowsTheConnectionFailureAndLinkRowsOpenNothing() throws IOException {
        // Login happens while the server is still up. Only the screen's own load then meets the
        // stopped server.
        AppTestSupport.logIn();
        AppTestSupport.stopServer();
        try {
            ContattiActivity activity = Robolectric.buildActivity(ContattiActivity.class).setup().get();
            // dialogMessage waits up to 5000 ms for a dialog and returns its text, which must be
            // the app's connection-failure string.
            assertEquals(activity.getString(R.string.impossible_to_connetc_to_server), AppTestSupport.dialogMessage(5000));
            // With nothing loaded no link target is known, so every link row, including the one
            // hidden in the first test, must start no activity.
            for (int id : new int[]{R.id.txtWeb, R.id.rlFb, R.id.rlTw, R.id.rlLi}) {
                assertNull(click(activity, id));
            }
        } finally {
            AppTestSupport.restartServer();
        }
    }

    @Test
    public void hidesOpeningHoursAndTheirLabelWhenTheServerGivesNone() throws Exception {
        // The stub server keeps its data in a private field, so it is reached by reflection and
        // the ordine object's orari is set to the empty string before the screen loads.
        Field data = StubServer.class.getDeclaredField("data");
        data.setAccessible(true);
        ((JsonObject) data.get(AppTestSupport.server)).getAsJsonObject("ordine").addProperty("orari", "");
        try {
            ContattiActivity activity = openLoggedIn();
            assertEquals(View.GONE, activity.findViewById(R.id.txtOrari).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.lblOrari).getVisibility());
        } finally {
            // This test relies on the restart to bring back the stock opening hours for the tests
            // that follow.
            AppTestSupport.restartServer();
        }
    }
}
