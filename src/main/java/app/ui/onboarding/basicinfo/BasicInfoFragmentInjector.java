/*
 * Injection entry point for BasicInfoFragment, called from BaseBasicInfoFragment.injectIfNeeded.
 */
package app.ui.onboarding.basicinfo;

import com.brirafen.app.ui.onBoarding.BasicInfoFragment;

public interface BasicInfoFragmentInjector {
    void injectBasicInfoFragment(BasicInfoFragment basicInfoFragment);
}
