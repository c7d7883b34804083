// Stand-in for Firebase Cloud Messaging: the Firebase Messaging library and its push service
// can't be had here. getToken() answers a completed Task (real play-services-tasks) with a random
// token made once per process.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /**
     * Completes at once; Firebase's task finishes only after reaching its servers.
     */
    public Task<String> getToken() {
        synchronized (FirebaseMessaging.class) {
            if (token == null) {
                token = "standin-" + UUID.randomUUID();
            }
            return Tasks.forResult(token);
        }
    }
}
