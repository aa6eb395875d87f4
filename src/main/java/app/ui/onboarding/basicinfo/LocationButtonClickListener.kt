/*
 * Click handler for the location control. It hides the keyboard from the location field, and then,
 * only while no address is filled in, starts a location fetch if permission is available or asks
 * for it otherwise. Permission is taken first from the fragment's cached flag, then checked for
 * fine and then for coarse location. Either grant is cached, so later clicks skip the checks.
 */
package app.ui.onboarding.basicinfo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import app.analytics.UiUtils
import app.databinding.BasicInfoBinding
import com.brirafen.app.ui.onBoarding.BasicInfoFragment

class LocationButtonClickListener(
    private val fragment: BasicInfoFragment,
    private val binding: BasicInfoBinding
) : View.OnClickListener {

    override fun onClick(v: View) {
        with(fragment) {
            UiUtils.logClick(v)
            val context: Context = requireContext()
            // The explicit label picks this listener's binding, because inside with(fragment) a
            // bare binding resolves to the fragment's own.
            this@LocationButtonClickListener.binding.location.let { editText ->
                try {
                    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(editText.windowToken, 0)
                } catch (e: Exception) {
                    UiUtils.logError(e)
                    e.printStackTrace()
                }
            }
            // When an address is already present, the click only hides the keyboard.
            if (currentAddress().isEmpty()) {
                if (hasLocationPermission) {
                    startLocationFetch()
                } else if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    hasLocationPermission = true
                    startLocationFetch()
                } else if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    hasLocationPermission = true
                    startLocationFetch()
                } else {
                    // With neither permission granted, the flag is cleared and both permissions
                    // are requested in one launch.
                    hasLocationPermission = false
                    locationPermissionLauncher.launch(
                        arrayOf(
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        null
                    )
                }
            }
        }
    }
}
