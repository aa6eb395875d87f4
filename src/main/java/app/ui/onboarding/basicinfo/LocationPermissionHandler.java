/*
 * Handles the result of the location permission request for BasicInfoFragment. It records the
 * outcome in locationPermissionGranted and then calls onLocationPermissionGranted or
 * onLocationUnavailable.
 */
package app.ui.onboarding.basicinfo;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.brirafen.app.ui.onBoarding.BasicInfoFragment;

/**
 * Receives the result of the location permission request. The passed value is ignored, and the
 * location permissions are read again instead.
 */
public final class LocationPermissionHandler implements ActivityResultCallback {
    public final BasicInfoFragment fragment;

    public LocationPermissionHandler(BasicInfoFragment basicInfoFragment) {
        this.fragment = basicInfoFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        BasicInfoFragment basicInfoFragment = this.fragment;
        // Fine location is checked first; coarse location alone is also enough for the granted
        // path. A result of 0 means granted.
        if (ContextCompat.checkSelfPermission(basicInfoFragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            basicInfoFragment.locationPermissionGranted = true;
            basicInfoFragment.onLocationPermissionGranted();
        } else if (ContextCompat.checkSelfPermission(basicInfoFragment.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            basicInfoFragment.locationPermissionGranted = true;
            basicInfoFragment.onLocationPermissionGranted();
        } else if (ContextCompat.checkSelfPermission(basicInfoFragment.requireContext(), "android.permission.ACCESS_FINE_LOCATION") == -1) {
            basicInfoFragment.locationPermissionGranted = false;
            basicInfoFragment.onLocationUnavailable();
        } else if (ContextCompat.checkSelfPermission(basicInfoFragment.requireContext(), "android.permission.ACCESS_COARSE_LOCATION") == -1) {
            basicInfoFragment.locationPermissionGranted = false;
            basicInfoFragment.onLocationUnavailable();
        } else {
            basicInfoFragment.locationPermissionGranted = false;
            basicInfoFragment.onLocationUnavailable();
        }
    }
}
