/*
 * Callback through which an OtpFragment instance is passed to an implementer.
 */
package app.ui.login.listeners;

import com.brirafen.app.ui.login.OtpFragment;

public interface OtpFragmentCallback {
    void acceptOtpFragment(OtpFragment otpFragment);
}
