// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth): a sign-in's outcome.
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
