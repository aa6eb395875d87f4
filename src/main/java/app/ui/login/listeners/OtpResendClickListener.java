/*
 * Click handler for the OTP screen. When the fragment's canReport flag is set, it hides the
 * keyboard and asks the fragment to report an issue titled OTP Issue, passing true as the second
 * argument. When the flag is clear the click is ignored.
 */
package app.ui.login.listeners;

import android.view.View;

import com.brirafen.app.ui.login.OtpFragment;
import app.analytics.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OtpResendClickListener implements View.OnClickListener {
    public final OtpFragment fragment;

    public OtpResendClickListener(OtpFragment otpFragment) {
        this.fragment = otpFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OtpFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.canReport) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.hideKeyboard(view);
            fragment.reportIssue("OTP Issue", true);
        }
    }
}
