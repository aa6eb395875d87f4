/*
 * Sends a new device location to the repository and observes the response on the home fragment's
 * view lifecycle. Errors show a snackbar when the fragment is active, with the backend message if
 * there is one and a generic string otherwise. A success that asks for the profile list to be
 * refreshed shows a dialog whose button is handled by ClearHomeCallbackAction.
 */
package app.ui.home.actions

import android.location.Location
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.util.showDialog
import app.util.showErrorSnackbar
import app.util.showSnackbar
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.HomeFragment

suspend fun updateLocationCoroutine (fragment: HomeFragment, location:Location) {

    val liveData = fragment.homeFragmentViewModel.repository.updateLocation(location).asLiveData()

    liveData.observe(fragment.viewLifecycleOwner, Observer {
        when(it) {
            is ApiResponse.Error -> {
                // An inactive fragment gets no error feedback at all.
                if (fragment.isActive) {
                    if (it.errorResponse.is_backend_error() && !it.errorResponse.message.isNullOrEmpty()) {
                        showErrorSnackbar(
                            fragment.binding.root,
                            it, fragment.requireContext()
                        )
                    } else {
                        showSnackbar(
                            fragment.requireContext(),
                            fragment.binding.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }
            is ApiResponse.Loading -> {

            }
            is ApiResponse.Success -> {
                val address = it.data
                // When refresh_profile_list is false, a success shows nothing.
                if (address.refresh_profile_list) {
                    // The fragment's single updateAppDialog instance is reused, so its title,
                    // message, button text and callback are overwritten each time.
                    val dialog = fragment.updateAppDialog
                    dialog.setTitle("New Location")
                    dialog.setMessage("Refresh feed to see more members near you.")
                    dialog.setButtonText("Refresh Now")
                    dialog.callback = ClearHomeCallbackAction(fragment)
                    showDialog(dialog, fragment.childFragmentManager, "Refresh Discover Dialog")
                }
            }
        }
    })
}
