// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): hears a location's
// whole value on every change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
