/*
 * Receives the result of the location-settings resolution screen. RESULT_OK calls
 * onLocationSettingsEnabled on the fragment, and any other result code, including the user backing
 * out, calls onLocationUnavailable.
 */
package app.ui.onboarding.basicinfo;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.brirafen.app.ui.onBoarding.BasicInfoFragment;

public final class LocationSettingsResultHandler implements ActivityResultCallback {
    public final BasicInfoFragment fragment;

    public LocationSettingsResultHandler(BasicInfoFragment basicInfoFragment) {
        this.fragment = basicInfoFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        BasicInfoFragment basicInfoFragment = this.fragment;
        // The cast assumes the launcher uses an IntentSender contract, whose result type is
        // ActivityResult.
        ActivityResult activityResult = (ActivityResult) obj;
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            basicInfoFragment.onLocationSettingsEnabled();
        } else {
            basicInfoFragment.onLocationUnavailable();
        }
    }
}
