// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService, written for this project (not
// the real SDK): a Service whose two callbacks do nothing until a subclass overrides them. Nothing
// delivers messages on its own: a test or run calls onMessageReceived with a RemoteMessage.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
