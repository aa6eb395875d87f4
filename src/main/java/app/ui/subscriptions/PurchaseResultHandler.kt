/*
 * Observes the backend's verify-payment call and turns each ApiResponse state into screen changes:
 * a progress flag while loading, then either success logging and navigation back, or a snackbar.
 * The progress callback and the shared HomeViewModel are the only state it touches, and it writes
 * hasPurchased on the view model before leaving.
 */
package app.ui.subscriptions

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import app.analytics.EventLogger
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.subscriptions.VerifyGooglePayment
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.R

/**
 * Handles the backend's check of a Play purchase. Only a verified purchase logs success for the
 * selected tab and leaves the screen; otherwise the backend's message is shown.
 */
class PurchaseResultHandler(
    private val eventLogger: EventLogger,
    private val context: Context,
    private val root: ConstraintLayout,
    private val homeViewModel: HomeViewModel,
    private val selectedTab: Int,
    private val navController: NavController,
    private val setPurchaseInProgress: (Boolean) -> Unit
) : Observer<ApiResponse<VerifyGooglePayment>> {
    override fun onChanged(value: ApiResponse<VerifyGooglePayment>) {
        when (value) {
            is ApiResponse.Loading -> setPurchaseInProgress(true)
            is ApiResponse.Success -> {
                // Progress is cleared before branching, so the flag drops for both verified and
                // rejected answers.
                setPurchaseInProgress(false)
                if (value.data.status) {
                    // The event name depends on the flow and the tab: tab 1 in an upgrade flow
                    // logs upgrade_successful_1, otherwise purchase_successful_1.
                    eventLogger.logEvent(if (homeViewModel.isUpgradeFlow) "upgrade_successful_$selectedTab" else "purchase_successful_$selectedTab", true)
                    // The flag is set before popBackStack, so it is already true when the previous
                    // screen resumes.
                    homeViewModel.hasPurchased = true
                    navController.popBackStack()
                } else UiUtils.showSnackbar(context, root, value.data.message ?: context.getString(R.string.error_message))
            }
            is ApiResponse.Error -> {
                setPurchaseInProgress(false)
                // Only a backend error that carries a message takes the helper path; any other
                // error falls back to the generic error string.
                if (value.errorResponse.is_backend_error && !value.errorResponse.message.isNullOrEmpty())
                    UiHelpers.showErrorSnackbarConstraint(root, "binding.root", value, context, root)
                else UiUtils.showSnackbar(context, root, context.getString(R.string.error_message))
            }
        }
    }
}
