/*
 * Finishes the login step once the remote config fetch started by the login button completes. It
 * acts only if the shared flag is still true. In that case it cancels the countdown timer and asks
 * the login view model to send a login session, passing either the AES key and IV from remote
 * config or built-in values, plus a flag saying which were used. Any exception thrown along the
 * way is logged through UiUtils and printed, and never rethrown.
 */
package app.ui.login.listeners;

import android.os.CountDownTimer;

import com.brirafen.app.ui.login.LoginFragment;
import com.brirafen.app.viewmodels.LoginViewModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.analytics.UiUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class LoginConfigListener implements OnCompleteListener {
    /**
     * Shared with the countdown timer; while it is false this completion is ignored.
     */
    public final Ref.BooleanRef makeApiCall;
    public final CountDownTimer firebaseCountDownTimer;
    public final FirebaseRemoteConfig remoteConfig;
    public final LoginFragment fragment;

    public LoginConfigListener(Ref.BooleanRef booleanRef, CountDownTimer countDownTimer, FirebaseRemoteConfig firebaseRemoteConfig, LoginFragment loginFragment) {
        this.makeApiCall = booleanRef;
        this.firebaseCountDownTimer = countDownTimer;
        this.remoteConfig = firebaseRemoteConfig;
        this.fragment = loginFragment;
    }

    @Override
    public final void onComplete(Task task) {
        Ref.BooleanRef makeApiCall = this.makeApiCall;
        CountDownTimer firebaseCountDownTimer = this.firebaseCountDownTimer;
        FirebaseRemoteConfig mFirebaseRemoteConfig = this.remoteConfig;
        LoginFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(makeApiCall, "$makeApiCall");
        Intrinsics.checkNotNullParameter(firebaseCountDownTimer, "$firebaseCountDownTimer");
        Intrinsics.checkNotNullParameter(mFirebaseRemoteConfig, "$mFirebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        try {
            if (makeApiCall.element) {
                // Cancelling stops the CountDownTimer from calling its onFinish later.
                firebaseCountDownTimer.cancel();
                boolean useRemoteKeys = false;
                // Remote values are used only when the task succeeded and both aes and iv are
                // non-empty. A failed fetch, or either value empty, falls through to the built-in
                // pair.
                if (task.isSuccessful()) {
                    String aes = mFirebaseRemoteConfig.getString("aes");
                    Intrinsics.checkNotNullExpressionValue(aes, "mFirebaseRemoteConfig.getString(\"aes\")");
                    if (aes.length() > 0) {
                        String iv = mFirebaseRemoteConfig.getString("iv");
                        Intrinsics.checkNotNullExpressionValue(iv, "mFirebaseRemoteConfig.getString(\"iv\")");
                        if (iv.length() > 0) {
                            useRemoteKeys = true;
                        }
                    }
                }
                if (useRemoteKeys) {
                    LoginViewModel loginViewModel = fragment.getLoginViewModel();
                    String aesKey = mFirebaseRemoteConfig.getString("aes");
                    Intrinsics.checkNotNullExpressionValue(aesKey, "mFirebaseRemoteConfig.getString(\"aes\")");
                    String aesIv = mFirebaseRemoteConfig.getString("iv");
                    Intrinsics.checkNotNullExpressionValue(aesIv, "mFirebaseRemoteConfig.getString(\"iv\")");
                    // false marks that remote values were sent; the fallback below passes true.
                    loginViewModel.sendLoginSession(aesKey, aesIv, false);
                    return;
                }
                // Falls back to the built-in key and IV when remote config has none.
                fragment.getLoginViewModel().sendLoginSession("YOUR_AES_KEY_HERE", "YOUR_AES_IV_HERE", true);
            }
        } catch (Exception e) {
            // Catching here keeps a failure in the view model call from propagating out of the
            // task callback.
            UiUtils.logException(e);
            e.printStackTrace();
        }
    }
}
