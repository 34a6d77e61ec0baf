// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: written for this project, not
// the original library. Started with an intent of action ACTION_MESSAGING_EVENT (as the manifest's
// intent filter declares), it builds a RemoteMessage from the intent's extras and calls
// onMessageReceived on the calling (main) thread.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            // The library calls onMessageReceived on a background thread, not on the caller's
            // thread.
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
