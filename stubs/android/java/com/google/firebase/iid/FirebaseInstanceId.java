// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): written for this project,
// not the original library. The token is made on the device (a random UUID, kept for the life of
// the process); the Task comes from the real play-services-tasks.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    /**
     * No FirebaseApp is needed here, unlike the library, which throws without a default app.
     */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * A completed task; its listeners are called on the main thread, as with the original.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
