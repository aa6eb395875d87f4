// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): a location to read
// and write in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.Map;

public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null, 0);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference("");
    }

    public DatabaseReference child(String pathString) {
        String child = DatabaseTree.normalize(pathString);
        return new DatabaseReference(path.isEmpty() ? child : path + "/" + child);
    }

    /** A child under a new key that sorts after every key made before it. */
    public DatabaseReference push() {
        return child(DatabaseTree.pushKey());
    }

    public Task<Void> setValue(Object value) {
        DatabaseTree.TREE.set(path, value);
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        DatabaseTree.TREE.update(path, update);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
