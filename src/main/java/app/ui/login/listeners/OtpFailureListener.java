/*
 * A shared, stateless failure listener that logs the exception message at info level under the tag
 * OTP. String.valueOf turns a null message into the text "null", so Log.i always receives a
 * string.
 */
package app.ui.login.listeners;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import kotlin.jvm.internal.Intrinsics;

public final class OtpFailureListener implements OnFailureListener {
    public static final OtpFailureListener INSTANCE = new OtpFailureListener();

    @Override
    public final void onFailure(Exception exc) {
        Intrinsics.checkNotNullParameter(exc, "it");
        String message = String.valueOf(exc.getMessage());
        Intrinsics.checkNotNull(message);
        Log.i("OTP", message);
    }
}
