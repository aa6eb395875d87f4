/*
 * Handles the login button. It hides the keyboard, switches the status bar to a white background
 * with dark icons, and starts a countdown timer and a remote config fetch that share one boolean
 * flag. The fetch result goes to LoginConfigListener, which receives the same flag and timer.
 * Meanwhile this handler logs a login_phone event and navigates to the send-OTP destination at
 * once, without waiting for the fetch.
 */
package app.ui.login.listeners;

import android.view.View;
import android.view.Window;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.ixtarel.app.R;
import com.brirafen.app.ui.login.LoginFragment;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mobile.app.databinding.FragmentLoginBinding;
import app.analytics.EventLogger;
import app.analytics.UiUtils;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.ui.util.UiHelpers;

public final class LoginButtonListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginButtonListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        LoginFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(v, "it");
        UiUtils.hideKeyboard(v);
        Window window = fragment.requireActivity().getWindow();
        FragmentLoginBinding fragmentLoginBinding = fragment.binding;
        Intrinsics.checkNotNull(fragmentLoginBinding);
        ConstraintLayout constraintLayout = fragmentLoginBinding.root;
        // A light status bar appearance gives dark icons, which stay readable on the white bar set
        // next.
        new WindowInsetsControllerCompat(window, constraintLayout).setAppearanceLightStatusBars(true);
        Window statusWindow = fragment.requireActivity().getWindow();
        statusWindow.setStatusBarColor(ResourcesCompat.getColor(fragment.getResources(), R.color.white, null));
        Ref.BooleanRef booleanRef = new Ref.BooleanRef();
        // Starts true. The same BooleanRef object is passed to the timer and to the config
        // listener, and the listener acts only while it is still true.
        booleanRef.element = true;
        LoginCountDownTimer timer = new LoginCountDownTimer(booleanRef, fragment);
        timer.start();
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkNotNullExpressionValue(remoteConfig, "getInstance()");
        FirebaseRemoteConfigSettings.Builder builder = new FirebaseRemoteConfigSettings.Builder();
        // A zero minimum fetch interval lets every click fetch fresh values instead of reusing
        // cached ones.
        builder.setMinimumFetchIntervalInSeconds(0);
        FirebaseRemoteConfigSettings settings = builder.build();
        Intrinsics.checkNotNullExpressionValue(settings, "Builder()\n            .s\u2026s(0)\n            .build()");
        remoteConfig.setConfigSettingsAsync(settings);
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(new LoginConfigListener(booleanRef, timer, remoteConfig, fragment));
        // The fetch and timer are already running by this check, so a missing eventLogger throws
        // after they have started and skips navigation.
        EventLogger eventLogger = fragment.eventLogger;
        if (eventLogger != null) {
            eventLogger.logEvent("login_phone", true);
            UiHelpers.navigateWithoutArgs(fragment.getNavController(), R.id.sendOtp, null);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("eventLogger");
        throw null;
    }
}
