// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging): the app's
// MESSAGING_EVENT service extends it; a delivered message intent becomes a RemoteMessage handed to
// onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        onMessageReceived(new RemoteMessage(extras != null ? extras : new Bundle()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
