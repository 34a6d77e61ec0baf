/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification. onMessageReceived
 * takes title and text from the data payload when it has entries, and from the notification
 * payload otherwise. It passes them to createNotification, which first makes sure the channel
 * exists on Android 8 and later. A tap intent to SplashActivity is attached only for data
 * messages, and only while isAppInBackground reports that the app is not in the foreground. Every
 * notification is posted under the same id, and exceptions are logged rather than propagated.
 */
package it.talnolia.mobile.ordinedegliingegneri.gcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import it.talnolia.mobile.ordinedegliingegneri.R;
import it.talnolia.mobile.ordinedegliingegneri.activities.SplashActivity;
import it.talnolia.mobile.ordinedegliingegneri.k.Constants;

public class MessagingService extends FirebaseMessagingService
{
    public static final String TAG = "MessagingService";
    /**
     * Fixed id passed to notify, so posting again replaces the notification still shown instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 412;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Fired whenever a message is received from FCM.
        super.onMessageReceived(remoteMessage);

        // Any exception while building or posting is caught and logged, so a malformed message
        // shows nothing but leaves the service running.
        try
        {
            Notification notification = null;

            if(remoteMessage.getData().size() > 0)
            {
                Log.d(TAG, "Message Notification Title: " + remoteMessage.getData().get("title"));
                Log.d(TAG, "Message Notification Data: " + remoteMessage.getData().toString());
                // Data messages use the app name as title and the appiscritto_data entry as text;
                // if that key is absent, content is null.
                String content = remoteMessage.getData().get("appiscritto_data");
                // The tap intent is built only when isAppInBackground returns true; otherwise the
                // notification opens nothing when tapped.
                notification = createNotification(getBaseContext(),
                        getString(R.string.channel_id),
                        isAppInBackground(getApplicationContext()) ? createContentIntent() : null,
                        getString(R.string.app_name),
                        content
                );
            }
            else
            {
                // Without data entries, the title and body of the notification payload are shown,
                // never with a tap intent.
                Log.d(TAG, "Message Notification Title: " + remoteMessage.getNotification().getTitle());
                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
                notification = createNotification(getBaseContext(),
                        getString(R.string.channel_id),
                        null,
                        remoteMessage.getNotification().getTitle(),
                        remoteMessage.getNotification().getBody()
                );
            }
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
            // Set on the built Notification to request the default sound, vibration and lights.
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            notificationManager.notify(NOTIFICATION_ID, notification);
        }
        catch (Exception ex){ Log.e(TAG, "Notification not shown", ex); }
    }

    /**
     * Builds but does not post the notification, which is left to the caller. The same small icon
     * is also decoded as the large icon, and content doubles as the big-text body so that long
     * text is not cut to one line.
     */
    public Notification createNotification(Context context, String channel_id, PendingIntent contentIntent, String title, String content)
    {
        // L'icona da mostrare nella statusbar
        int smallIcon = Constants.getMipmap();

        // Crea il canale. Funziona solo per codice eseguito a partire dalla versione Android 8
        // Sulle versioni precedenti l'id del canale diventa null
        channel_id = createNotificationChannel(context, channel_id);

        // Costruisce la Notification
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channel_id)
                // Settaggio icone
                .setSmallIcon(smallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), smallIcon))
                // Imposta il titolo principale
                .setContentTitle(title)
                // Imposta il restante del testo
                .setContentText(content)
                // Chiude la notifica alla pressione dell'utente
                .setAutoCancel(true)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                // Compatibilità con Android inferiori a 8
                .setPriority(Notification.PRIORITY_DEFAULT)
        ;

        // Se presente, viene aggiunto l'intento da aprire alla pressione della notifica
        if (contentIntent != null)
        { notificationBuilder.setContentIntent(contentIntent); }

        // Crea la Notification
        Notification notification = notificationBuilder.build();

        return notification;
    }

    /**
     * Returns the channel id for the builder. On Android 8 and later the id comes back unchanged,
     * after the channel is created if it is missing; on older versions the result is null, since
     * channels do not exist there. Because of the existence check, the name, importance, badge and
     * lock-screen settings apply only when the channel is first created, and later edits to them
     * do not reach an existing channel.
     */
    private String createNotificationChannel(Context context, String channel_id)
    {
        // NotificationChannels sono richieste per Notification su Android Oreo e superiore
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Crea il NotificationChannel.
            // Il nome del canale viene visualizze nelle impostazioni dell'app
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            if(notificationManager.getNotificationChannel(channel_id) == null)
            {
                // Il nome del canale viene visualizze nelle impostazioni dell'app
                CharSequence name = context.getString(R.string.app_name);
                // Descrizione del canale
                String description = context.getString(R.string.app_name);
                // Importanza
                int importance = NotificationManager.IMPORTANCE_DEFAULT;

                NotificationChannel mChannel = new NotificationChannel(channel_id, name, importance);

                // Configura il canale
                mChannel.setDescription(description);

                mChannel.setShowBadge(true);
                mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(mChannel);
            }
        }
        else
        { channel_id = null; }

        return channel_id;
    }

    /**
     * Starts at true and flips to false once the app is found in the foreground. For example, if a
     * running process with IMPORTANCE_FOREGROUND lists this package in pkgList, the result is
     * false; if none does, it stays true.
     */
    public boolean isAppInBackground(Context context)
    {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Lollipop e successive
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH)
        {
            // On API levels above KITKAT_WATCH, every foreground process's package list is checked
            // against this package name.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo process : processes)
            {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                {
                    for(String activeProcess : process.pkgList)
                    {
                        if (activeProcess.equals(context.getPackageName()))
                        { isInBackground = false; }
                    }
                }
            }
        }
        // KitKat e versioni inferiori
        else
        {
            // Older versions look only at the most recent task and compare the package of its top
            // activity with this app's.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            ComponentName componentInfo = taskInfo.get(0).topActivity;
            if (componentInfo.getPackageName().equals(context.getPackageName()))
            { isInBackground = false; }
        }

        return isInBackground;
    }

    private PendingIntent createContentIntent()
    {
        // The clear-task flags make a tap start SplashActivity in a fresh task instead of
        // returning to an existing back stack.
        Intent notificationIntent = new Intent(this, SplashActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the same request code and
        // intent, so each notification gets a newly created one.
        return PendingIntent.getActivity(this, 1234, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
