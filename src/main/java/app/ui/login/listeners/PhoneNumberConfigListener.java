/*
 * Runs when the remote config fetch started on the phone number screen completes, and hands the
 * prepared request parameters to the fragment for sending. It acts only while the shared flag is
 * true. It cancels the countdown timer, then calls addDeviceInfoAndSend with either the AES key
 * and IV from remote config or built-in values, plus a flag telling which were used. Nothing here
 * catches exceptions, so a failure in the fragment call propagates out of onComplete.
 */
package app.ui.login.listeners;

import android.os.CountDownTimer;

import com.brirafen.app.ui.login.PhoneNumberFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class PhoneNumberConfigListener implements OnCompleteListener {
    public final Ref.BooleanRef makeApiCall;
    public final CountDownTimer firebaseCountDownTimer;
    public final FirebaseRemoteConfig remoteConfig;
    public final PhoneNumberFragment fragment;
    /**
     * Request parameters built by the fragment, passed on unchanged.
     */
    public final HashMap params;

    public PhoneNumberConfigListener(Ref.BooleanRef booleanRef, CountDownTimer timer, FirebaseRemoteConfig remoteConfig, PhoneNumberFragment fragment, HashMap hashMap) {
        this.makeApiCall = booleanRef;
        this.firebaseCountDownTimer = timer;
        this.remoteConfig = remoteConfig;
        this.fragment = fragment;
        this.params = hashMap;
    }

    @Override
    public final void onComplete(Task task) {
        Ref.BooleanRef makeApiCall = this.makeApiCall;
        CountDownTimer firebaseCountDownTimer = this.firebaseCountDownTimer;
        FirebaseRemoteConfig mFirebaseRemoteConfig = this.remoteConfig;
        PhoneNumberFragment fragment = this.fragment;
        HashMap params = this.params;
        Intrinsics.checkNotNullParameter(makeApiCall, "$makeApiCall");
        Intrinsics.checkNotNullParameter(firebaseCountDownTimer, "$firebaseCountDownTimer");
        Intrinsics.checkNotNullParameter(mFirebaseRemoteConfig, "$mFirebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(params, "$params");
        Intrinsics.checkNotNullParameter(task, "task");
        if (makeApiCall.element) {
            firebaseCountDownTimer.cancel();
            boolean useRemoteKeys = true;
            // The || chain short-circuits: after a failed task the values are never read, and an
            // empty aes skips the iv read. Any one of the three conditions selects the built-in
            // pair.
            if (!task.isSuccessful()
                    || mFirebaseRemoteConfig.getString("aes").length() <= 0
                    || mFirebaseRemoteConfig.getString("iv").length() <= 0) {
                useRemoteKeys = false;
            }
            if (useRemoteKeys) {
                String aesKey = mFirebaseRemoteConfig.getString("aes");
                Intrinsics.checkNotNullExpressionValue(aesKey, "mFirebaseRemoteConfig.getString(\"aes\")");
                String aesIv = mFirebaseRemoteConfig.getString("iv");
                Intrinsics.checkNotNullExpressionValue(aesIv, "mFirebaseRemoteConfig.getString(\"iv\")");
                // false marks that remote values were sent; the fallback below passes true.
                fragment.addDeviceInfoAndSend(params, aesKey, aesIv, false);
                return;
            }
            // Falls back to the built-in key and IV when remote config has none.
            fragment.addDeviceInfoAndSend(params, "YOUR_AES_KEY_HERE", "YOUR_AES_IV_HERE", true);
        }
    }
}
