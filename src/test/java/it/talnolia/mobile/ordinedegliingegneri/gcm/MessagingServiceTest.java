/*
 * Drives the app's Firebase messaging service under Robolectric and inspects the notification it
 * posts. receive finds the one service the package registers for the messaging-event action,
 * starts it with the given intent as the message, and reads back the notification posted under
 * MessagingService.NOTIFICATION_ID. appInForeground sets the process list that the ActivityManager
 * shadow reports, so the foreground state can be chosen before each message. The tests cover data
 * messages, where the title is the app name and the tap action depends on foreground state, and
 * notification messages, which carry their own title and body.
 */
package it.talnolia.mobile.ordinedegliingegneri.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import com.google.firebase.messaging.FirebaseMessagingService;
import it.talnolia.mobile.ordinedegliingegneri.activities.SplashActivity;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {

    /**
     * Both helpers share the application and its NotificationManager, so notifications posted by
     * the service are read from the same shadow the test queries.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifiche = app.getSystemService(NotificationManager.class);

    /** Resolves the service from the MESSAGING_EVENT intent as the manifest declares it, starts it, returns 412. */
    private Notification receive(Intent messaggio) throws Exception {
        List<ResolveInfo> servizi = app.getPackageManager().queryIntentServices(
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).setPackage(app.getPackageName()), 0);
        // Exactly one service must answer the action; if the manifest declared none or several,
        // the test stops here rather than starting an arbitrary one.
        assertEquals(1, servizi.size());
        // The class is loaded from the resolved name, so the test runs whatever class the manifest
        // registers; asSubclass throws ClassCastException if that class is not a
        // FirebaseMessagingService.
        Class<? extends FirebaseMessagingService> tipo =
                Class.forName(servizi.get(0).serviceInfo.name).asSubclass(FirebaseMessagingService.class);
        // The action is set on the message intent itself because FirebaseMessagingService
        // dispatches on it; startCommand passes flags 0 and start id 1.
        Robolectric.buildService(tipo, messaggio.setAction(FirebaseMessagingService.ACTION_MESSAGING_EVENT))
                .create().startCommand(0, 1);
        // Gives null if nothing was posted under that id, and callers then fail with a
        // NullPointerException when reading the extras.
        return shadowOf(notifiche).getNotification(MessagingService.NOTIFICATION_ID);
    }

    private void appInForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo processo = new ActivityManager.RunningAppProcessInfo();
        // The single process entry names the app's package with importance FOREGROUND or CACHED;
        // setProcesses replaces whatever list the shadow held before.
        processo.pkgList = new String[]{app.getPackageName()};
        processo.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(processo));
    }

    @Test
    public void dataMessageIsTitledWithTheAppNameAndOpensTheAppOnlyFromTheBackground() throws Exception {
        // Background case first: the notification's content intent must open SplashActivity.
        appInForeground(false);
        Notification notifica = receive(new Intent().putExtra("appiscritto_data", "Nuovo corso disponibile"));
        assertEquals("APPIscritto", notifica.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Nuovo corso disponibile", notifica.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(notifica.contentIntent).getSavedIntent().getComponent().getClassName());

        // The same notification id is used again, so receive returns the newer notification; in
        // the foreground it carries no content intent.
        appInForeground(true);
        notifica = receive(new Intent().putExtra("appiscritto_data", "Iscrizione confermata"));
        assertEquals("Iscrizione confermata", notifica.extras.getString(Notification.EXTRA_TEXT));
        assertNull(notifica.contentIntent);
        // The second message reuses the channel made by the first.
        assertEquals(1, shadowOf(notifiche).getNotificationChannels().size());
    }

    @Test
    public void notificationMessageShowsItsOwnTitleAndBody() throws Exception {
        // The gcm.notification extras carry a notification payload's title and body; no foreground
        // state is set for this case.
        Notification notifica = receive(new Intent().putExtra("gcm.notification.title", "Avviso")
                .putExtra("gcm.notification.body", "Segreteria chiusa venerdì"));
        assertEquals("Avviso", notifica.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Segreteria chiusa venerdì", notifica.extras.getString(Notification.EXTRA_TEXT));
    }
}
