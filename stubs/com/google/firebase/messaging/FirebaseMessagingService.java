/*
 * Stand-in for Firebase Cloud Messaging, which no registry here serves: only the members the app
 * calls. Whoever delivers a message (the messaging host, or a test) calls the callbacks.
 */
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
    public IBinder onBind(Intent intent) {
        return null;
    }
}
