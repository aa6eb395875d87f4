/*
 * Lets a LoginFragment be handed to any implementer of bindLoginFragment.
 */
package app.ui.login.listeners;

import com.brirafen.app.ui.login.LoginFragment;

public interface LoginFragmentCallback {
    void bindLoginFragment(LoginFragment loginFragment);
}
