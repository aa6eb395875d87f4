/*
 * Validates the phone number typed on the phone number screen and, if it passes, builds the
 * request map and asks the fragment to request an SMS code. It works only while the fragment's
 * showErrors flag is set. Checks run in order: empty input, length within the view model's limits,
 * then Android's global phone number format. Each failure shows a toast and stops there. On
 * success the continue button is disabled and the map gets the phone code, the number and, when
 * one is set, the phone code id.
 */
package app.ui.login.listeners;

import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.ixtarel.app.R;
import com.brirafen.app.ui.login.PhoneNumberFragment;
import com.mobile.app.databinding.FragmentPhoneNumberBinding;
import app.analytics.UiUtils;

import java.util.HashMap;

import kotlin.text.StringsKt;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneNumberSubmitListener implements View.OnClickListener {
    public final PhoneNumberFragment fragment;

    public PhoneNumberSubmitListener(PhoneNumberFragment phoneNumberFragment) {
        this.fragment = phoneNumberFragment;
    }

    @Override
    public final void onClick(View view) {
        PhoneNumberFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        if (fragment.showErrors) {
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.hideKeyboard(view);
            // Phone code from its '+' onwards.
            String phoneCode = fragment.getHomeViewModel().phoneCode.substring(StringsKt.indexOf(fragment.getHomeViewModel().phoneCode, '+', 0, false));
            // Characters before the '+' are dropped, so " +91" becomes "+91". A code with no '+'
            // gives index -1, and substring then throws StringIndexOutOfBoundsException.
            Intrinsics.checkNotNullExpressionValue(phoneCode, "this as java.lang.String).substring(startIndex)");
            FragmentPhoneNumberBinding fragmentPhoneNumberBinding = fragment.binding;
            Intrinsics.checkNotNull(fragmentPhoneNumberBinding);
            // Surrounding whitespace is trimmed before any check, so input made only of spaces
            // counts as empty.
            String phoneNumber = StringsKt.trim((CharSequence) fragmentPhoneNumberBinding.phoneNumberInput.getText().toString()).toString();
            if (!(phoneNumber.length() == 0)) {
                // Both bounds are inclusive: with limits 7 and 10, lengths 7 to 10 pass, while 6
                // or 11 show the invalid-number toast.
                if (phoneNumber.length() >= fragment.getHomeViewModel().minPhoneLength && phoneNumber.length() <= fragment.getHomeViewModel().maxPhoneLength) {
                    if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
                        FragmentPhoneNumberBinding submitBinding = fragment.binding;
                        Intrinsics.checkNotNull(submitBinding);
                        // Disabled before the request is made; nothing in this handler turns it
                        // back on.
                        submitBinding.continueButton.setEnabled(false);
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("phone_code", phoneCode);
                        hashMap.put("mobile_number", phoneNumber);
                        // The id is added, as a string, only when it is not -1; for example 42
                        // adds "42" and -1 adds nothing.
                        if (fragment.getHomeViewModel().phoneCodeId != -1) {
                            hashMap.put("phone_code_id", String.valueOf(fragment.getHomeViewModel().phoneCodeId));
                        }
                        fragment.requestSmsCode(hashMap);
                    } else {
                        String message = fragment.getString(R.string.enter_valid_phone_number);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.enter_valid_phone_number)");
                        UiUtils.showToast(fragment, message);
                    }
                } else {
                    String message = fragment.getString(R.string.enter_valid_phone_number);
                    Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.enter_valid_phone_number)");
                    UiUtils.showToast(fragment, message);
                }
            } else {
                String message = fragment.getString(R.string.empty_phone_no);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.empty_phone_no)");
                UiUtils.showToast(fragment, message);
            }
        }
    }
}
