// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): a value the
// database fills in when it stores it.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /** Becomes the store time in milliseconds. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");
}
