// Stand-in for Firebase App Check's token (see FirebaseAppCheck.java).
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
    public abstract String getToken();
}
