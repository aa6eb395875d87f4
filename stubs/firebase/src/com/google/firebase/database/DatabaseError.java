// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): why a listener was
// cancelled.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
