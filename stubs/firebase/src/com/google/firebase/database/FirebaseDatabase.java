// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): one in-memory
// tree per process (see DatabaseTree), always "connected".
package com.google.firebase.database;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseTree.normalize(path));
    }
}
