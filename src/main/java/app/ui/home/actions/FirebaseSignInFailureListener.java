/*
 * Shared failure listener for a sign-in task; it only logs the exception through UiHelpers and
 * neither rethrows nor informs the user.
 */
package app.ui.home.actions;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class FirebaseSignInFailureListener implements OnFailureListener {
    public static final FirebaseSignInFailureListener INSTANCE = new FirebaseSignInFailureListener();

    public FirebaseSignInFailureListener() {
    }

    @Override
    public final void onFailure(Exception exception) {
        Intrinsics.checkNotNullParameter(exception, "it");
        // The log message begins with the firebaseAuthSignIn: prefix and is written under the tag
        // TAG.
        app.ui.util.UiHelpers.logExceptionWithBuilder(exception, new StringBuilder().append("firebaseAuthSignIn: "), "TAG");
    }
}
