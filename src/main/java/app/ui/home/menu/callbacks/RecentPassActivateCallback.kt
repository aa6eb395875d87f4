/*
 * Reacts to each state of the reactivation request: progress while loading, a snackbar on error,
 * and on success the new profile_state is stored, refreshTrigger is set and the list is reloaded.
 */
package app.ui.home.menu.callbacks

import android.view.View
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.menu.RecentPassFragment
import com.google.gson.JsonObject
import com.ixtarel.app.R

/** Handles the reactivation reply on the recent passes screen: the new profile state, then the list again. */
class RecentPassActivateCallback(private val fragment: RecentPassFragment) : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) {
        // Without a view nothing is done, so an answer arriving after the view is gone is dropped.
        val binding = fragment.binding ?: return
        when (response) {
            is ApiResponse.Loading -> binding.progressBar.visibility = View.VISIBLE
            is ApiResponse.Error -> {
                binding.progressBar.visibility = View.GONE
                UiUtils.showSnackbar(fragment.requireContext(), binding.root,
                    response.errorResponse.message ?: fragment.getString(R.string.error_message))
            }
            is ApiResponse.Success -> {
                binding.progressBar.visibility = View.GONE
                // Success data must be a JsonObject with a string profile_state, else the cast or
                // asString throws.
                fragment.homeViewModel.profileState = (response.data as JsonObject).get("profile_state").asString
                // Assigning the value notifies its observers even if it already held 0.
                fragment.homeViewModel.refreshTrigger.value = 0
                fragment.refreshList()
            }
        }
    }
}
