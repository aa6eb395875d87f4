/*
 * Handles the change-number action on the OTP screen by asking the user to confirm the number they
 * entered. When the fragment's canReport flag is set, it hides the keyboard and fills the
 * fragment's two-button dialog. The title is the full number and the message is a question, with
 * No and Yes buttons wired to the negative and positive confirm actions. The dialog is then shown
 * under a fixed tag. When the flag is clear the click does nothing.
 */
package app.ui.login.listeners;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirafen.app.ui.login.OtpFragment;
import app.ui.dialogs.GenericTwoButtonDialog;
import app.analytics.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class OtpChangeNumberListener implements View.OnClickListener {
    public final OtpFragment fragment;

    public OtpChangeNumberListener(OtpFragment otpFragment) {
        this.fragment = otpFragment;
    }

    @Override
    public final void onClick(View view) {
        OtpFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.canReport) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.hideKeyboard(view);
            GenericTwoButtonDialog genericTwoButtonDialog = fragment.genericTwoButtonDialog;
            // The dialog must exist by now; if it is null this throws
            // UninitializedPropertyAccessException.
            if (genericTwoButtonDialog != null) {
                // Phone code and mobile number are joined with no separator, so code "+44" and
                // number "1234" give the title "+441234".
                String phoneNumber = fragment.getOtpViewModel().phoneCode + fragment.getOtpViewModel().mobileNumber;
                Intrinsics.checkNotNullParameter(phoneNumber, "<set-?>");
                genericTwoButtonDialog.title = phoneNumber;
                Intrinsics.checkNotNullParameter("Is this your phone number?", "<set-?>");
                genericTwoButtonDialog.message = "Is this your phone number?";
                Intrinsics.checkNotNullParameter("No", "<set-?>");
                genericTwoButtonDialog.cancelText = "No";
                Intrinsics.checkNotNullParameter("Yes", "<set-?>");
                genericTwoButtonDialog.confirmText = "Yes";
                genericTwoButtonDialog.onCancel = new ConfirmNumberNegativeAction(fragment);
                genericTwoButtonDialog.onConfirm = new ConfirmNumberPositiveAction(fragment);
                FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                // Showing the dialog through the child fragment manager ties it to this fragment's
                // lifecycle.
                UiUtils.showDialog(genericTwoButtonDialog, childFragmentManager, "ConfirmPhoneNumberDialog");
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("genericTwoButtonDialog");
            throw null;
        }
    }
}
