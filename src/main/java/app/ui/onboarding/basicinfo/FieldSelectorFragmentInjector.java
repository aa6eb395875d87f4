/*
 * Injection entry point for FieldSelectorFragment, called from
 * BaseFieldSelectorFragment.injectIfNeeded.
 */
package app.ui.onboarding.basicinfo;

import com.brirafen.app.ui.onBoarding.FieldSelectorFragment;

public interface FieldSelectorFragmentInjector {
    void injectFieldSelectorFragment(FieldSelectorFragment fieldSelectorFragment);
}
