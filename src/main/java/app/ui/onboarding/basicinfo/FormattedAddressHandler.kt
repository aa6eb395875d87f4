/*
 * Handles the responses of an address lookup for a given location. A loading state shows the
 * spinner, and an error hides it and calls fetchAddress again. Success hides the spinner, puts the
 * formatted address in the location field and only then stores the location's coordinates on the
 * fragment.
 */
package app.ui.onboarding.basicinfo

import android.location.Location
import android.view.View
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.onboarding.FormattedAddress
import com.brirafen.app.ui.onBoarding.BasicInfoFragment

class FormattedAddressHandler(
    private val fragment: BasicInfoFragment,
    private val location: Location
) : (ApiResponse<*>) -> Unit {
    override fun invoke(it: ApiResponse<*>) {
        when (it) {
            is ApiResponse.Error -> {
                fragment.binding!!.loadingView.visibility = View.GONE
                fragment.fetchAddress()
            }
            is ApiResponse.Loading -> {
                fragment.binding!!.loadingView.visibility = View.VISIBLE
            }
            is ApiResponse.Success -> {
                fragment.binding!!.loadingView.visibility = View.GONE
                fragment.binding!!.location.setText(
                    (it.data!! as FormattedAddress).formatted_address
                )
                fragment.latitude = location.latitude
                fragment.longitude = location.longitude
            }
        }
    }
}
