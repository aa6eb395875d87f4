package app.ui.onboarding.basicinfo;

import com.brirafen.app.ui.onBoarding.OnboardingFragment;

/**
 * BaseOnboardingFragment casts its Hilt component to this interface to inject the fragment.
 */
public interface OnboardingFragmentInjector {
    void injectOnboardingFragment(OnboardingFragment onboardingFragment);
}
