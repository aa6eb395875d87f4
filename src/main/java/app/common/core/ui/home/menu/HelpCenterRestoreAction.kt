/*
 * Row action that starts a restore request through the repository of the help center view model.
 * It observes the resulting flow as LiveData for the fragment's view lifecycle, and each emitted
 * response drives the progress bar and the outcome.
 */
package app.common.core.ui.home.menu

import android.view.View
import androidx.lifecycle.asLiveData
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.BaseResponse
import com.brirafen.app.ui.home.menu.HelpCenterFragment
import com.ixtarel.app.R

/** Restore Purchase row: asks the backend to restore the purchases; a restored one reloads home, else its answer is shown. */
class HelpCenterRestoreAction(private val fragment: HelpCenterFragment) : () -> Unit {
    override fun invoke() {
        if (!fragment.dialogsEnabled) return
        fragment.helpCenterViewModel.repository.restorePurchase().asLiveData().observe(fragment.viewLifecycleOwner) { response ->
            val binding = fragment.binding ?: return@observe
            binding.progressBar.visibility = if (response is ApiResponse.Loading) View.VISIBLE else View.GONE
            // Only a Success carrying a BaseResponse yields data; any other response leaves data
            // null.
            val data = (response as? ApiResponse.Success<*>)?.data as? BaseResponse
            if (data?.status == true) {
                // refreshTrigger is set, here to 0, so its observers on the home view model see a
                // new value; then the stack pops back to homeFragment, which stays on the stack.
                fragment.homeViewModel.refreshTrigger.value = 0
                fragment.navController.popBackStack(R.id.homeFragment, false)
            } else if (response !is ApiResponse.Loading) {
                // The message is picked in this order: the backend's message when status is false,
                // then the error body's message, then the generic error string.
                UiUtils.showSnackbar(fragment.requireContext(), binding.root, data?.message
                    ?: (response as? ApiResponse.Error)?.errorResponse?.message ?: fragment.getString(R.string.error_message))
            }
        }
    }
}
