/*
 * Handles a failed location-settings check for BasicInfoFragment. If the failure can be resolved,
 * it launches the system resolution through the fragment's locationSettingsLauncher. Any other
 * failure, or a failure to launch, ends in onLocationUnavailable.
 */
package app.ui.onboarding.basicinfo;

import android.content.IntentSender;
import android.util.Log;

import androidx.activity.result.IntentSenderRequest;

import com.brirafen.app.ui.onBoarding.BasicInfoFragment;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

import app.analytics.UiUtils;

public final class LocationResolutionFailureListener implements OnFailureListener {
    public final BasicInfoFragment fragment;

    public LocationResolutionFailureListener(BasicInfoFragment basicInfoFragment) {
        this.fragment = basicInfoFragment;
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
        BasicInfoFragment basicInfoFragment = this.fragment;
        if (exc instanceof ResolvableApiException) {
            try {
                // The resolution PendingIntent's IntentSender is wrapped in an
                // IntentSenderRequest, which is the input type the activity-result launcher
                // expects.
                IntentSender intentSender = ((ResolvableApiException) exc).getResolution().getIntentSender();
                IntentSenderRequest build = new IntentSenderRequest.Builder(intentSender).build();
                basicInfoFragment.locationSettingsLauncher.launch(build, null);
            } catch (Exception e) {
                // If the launch throws, the error is reported and logged and location is treated
                // as unavailable, so the flow still ends in one of the fragment's callbacks.
                UiUtils.logException(e);
                basicInfoFragment.onLocationUnavailable();
                Log.e("Location Error", String.valueOf(e.getMessage()));
            }
        } else {
            basicInfoFragment.onLocationUnavailable();
        }
    }
}
