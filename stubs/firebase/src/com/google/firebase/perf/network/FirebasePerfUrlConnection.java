// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf): no traces are
// recorded, so instrumenting hands the connection back unchanged.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        return connection;
    }
}
