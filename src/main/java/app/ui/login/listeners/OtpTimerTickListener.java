/*
 * Tick handler for the OTP countdown chronometer. On every tick it saves the chronometer's base
 * into the OTP view model. Once the elapsed-realtime clock reaches that base, it stops the
 * chronometer, marks the timer finished in the view model, shows the resend button and label, and
 * hides the chronometer.
 */
package app.ui.login.listeners;

import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.brirafen.app.ui.login.OtpFragment;
import com.mobile.app.databinding.FragmentOtpBinding;

import kotlin.jvm.internal.Intrinsics;

public final class OtpTimerTickListener implements Chronometer.OnChronometerTickListener {
    public final OtpFragment fragment;
    public final Chronometer chronometerView;

    public OtpTimerTickListener(OtpFragment otpFragment, Chronometer chronometer) {
        this.fragment = otpFragment;
        this.chronometerView = chronometer;
    }

    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        OtpFragment fragment = this.fragment;
        Chronometer chronometerView = this.chronometerView;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(chronometerView, "$this_apply");
        // Stored on every tick, before the end check, so the view model always holds the latest
        // base.
        fragment.getOtpViewModel().timerBase = chronometer.getBase();
        // Countdown reached its end: stop it and show the resend views.
        if (SystemClock.elapsedRealtime() >= chronometer.getBase()) {
            // The base is compared with elapsedRealtime, so it holds the end time of the
            // countdown: with base 60000 and the clock at 60000 this branch runs.
            chronometerView.stop();
            fragment.getOtpViewModel().timerFinished = true;
            FragmentOtpBinding fragmentOtpBinding = fragment.binding;
            // checkNotNull throws if the fragment's binding is null when a tick reaches this
            // point.
            Intrinsics.checkNotNull(fragmentOtpBinding);
            fragmentOtpBinding.resendOtpButton.setVisibility(View.VISIBLE);
            FragmentOtpBinding labelBinding = fragment.binding;
            Intrinsics.checkNotNull(labelBinding);
            labelBinding.resendOtpLabel.setVisibility(View.VISIBLE);
            chronometerView.setVisibility(View.GONE);
        }
    }
}
