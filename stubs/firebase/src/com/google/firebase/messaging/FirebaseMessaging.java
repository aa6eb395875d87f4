// Stand-in for Firebase Cloud Messaging's registration (com.google.firebase:firebase-messaging, whose token
// comes from servers this machine cannot reach): the push token is made on the device the first time it is
// asked for and kept in the app's own preferences, so every later call, and every later start of the same
// install, gets the same token.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = FirebaseApp.getInstance().getApplicationContext()
            .getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return Tasks.forResult(token);
    }
}
