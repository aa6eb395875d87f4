// Stand-in for Firebase App Check (com.google.firebase:firebase-appcheck, not served): device attestation
// needs Play Integrity, which this machine lacks, so no provider can be installed and every token request
// fails as the real SDK's does without one; callers then go on without a token.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAppCheck {
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    public Task<AppCheckToken> getAppCheckToken(boolean forceRefresh) {
        return Tasks.forException(new FirebaseException("No AppCheckProvider installed."));
    }
}
