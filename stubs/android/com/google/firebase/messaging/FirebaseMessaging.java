// Stand-in for Firebase Cloud Messaging's FirebaseMessaging, which cannot be had here: the real
// SDK needs a configured FirebaseApp and fetches its token from Google's servers.
// The token is the one the push service (here: a test) set with setToken; without one the task
// fails, as on a device without the push service.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static volatile String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Sets the registration token the push service gives this device; null clears it. */
    public static void setToken(String newToken) {
        token = newToken;
    }

    public Task<String> getToken() {
        String current = token;
        if (current == null) {
            return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
        }
        return Tasks.forResult(current);
    }
}
