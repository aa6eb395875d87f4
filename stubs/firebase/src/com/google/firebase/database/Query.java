// Stand-in for Firebase Realtime Database (com.google.firebase:firebase-database): a location,
// optionally ordered by key, ended at a key and limited to its last children, that listeners watch.
package com.google.firebase.database;

public class Query {
    final String path;
    final String endAtKey;
    final int limitToLast;

    Query(String path, String endAtKey, int limitToLast) {
        this.path = path;
        this.endAtKey = endAtKey;
        this.limitToLast = limitToLast;
    }

    public Query orderByKey() {
        return new Query(path, endAtKey, limitToLast);
    }

    public Query endAt(String key) {
        return new Query(path, key, limitToLast);
    }

    public Query limitToLast(int limit) {
        // This stub takes a limit of zero or less as no limit. Firebase throws
        // IllegalArgumentException for it.
        return new Query(path, endAtKey, limit);
    }

    public void keepSynced(boolean keepSynced) {
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        DatabaseTree.TREE.listen(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        DatabaseTree.TREE.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        DatabaseTree.TREE.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        DatabaseTree.TREE.unlisten(listener);
    }
}
