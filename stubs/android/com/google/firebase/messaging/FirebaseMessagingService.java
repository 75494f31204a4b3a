// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, which cannot be had here: the
// real SDK receives messages from Google's servers. Messages are handed to onMessageReceived and
// tokens to onNewToken directly (a test plays the push service).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
