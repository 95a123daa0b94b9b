// Stand-in for Firebase Cloud Messaging, written for this project (not the real SDK): it hands out
// this install's registration token, made up once. reset() forgets it.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Forgets the token: the next getInstance() makes a new one. */
    public static synchronized void reset() {
        instance = null;
    }

    /** Succeeds on the main looper with the same token each time. */
    public Task<String> getToken() {
        return Tasks.call(TaskExecutors.MAIN_THREAD, this::token);
    }

    private synchronized String token() {
        if (token == null) {
            // A random UUID; real registration tokens come from the messaging server.
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
