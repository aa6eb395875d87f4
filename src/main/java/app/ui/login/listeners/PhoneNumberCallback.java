/*
 * Callback through which a PhoneNumberFragment instance is passed to an implementer.
 */
package app.ui.login.listeners;

import com.brirafen.app.ui.login.PhoneNumberFragment;

public interface PhoneNumberCallback {
    void acceptPhoneNumberFragment(PhoneNumberFragment phoneNumberFragment);
}
