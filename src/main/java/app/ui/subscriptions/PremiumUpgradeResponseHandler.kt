/*
 * Turns each state of an upgrade request into UI on the screen it holds. Loading shows the
 * progress bar. Success hides it and passes control to the screen's static onUpgradeSuccess. Error
 * hides it and shows a message only while the screen's showErrors flag is true.
 */
package app.ui.subscriptions

import android.view.View
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.subscriptions.UpgradePlusToPremiumFragment

internal class PremiumUpgradeResponseHandler(private val fragment: UpgradePlusToPremiumFragment) :
    Function1<ApiResponse<*>, Unit> {

    override fun invoke(it: ApiResponse<*>) {
        when (it) {
            is ApiResponse.Success -> {

                fragment.binding.progressBar.visibility = View.GONE
                UpgradePlusToPremiumFragment.onUpgradeSuccess(fragment)

            }

            is ApiResponse.Loading -> {

                fragment.binding.progressBar.visibility = View.VISIBLE

            }

            is ApiResponse.Error -> {

                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // Only a backend error with a non-empty message gets the snackbar built from
                    // the response. A non-backend error, or a null or empty message, falls back to
                    // the generic R.string.error_message text.
                    if (it.errorResponse.is_backend_error && !it.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(
                            (fragment.binding.root), "binding.root", it,
                            fragment.requireContext(), fragment.binding.root
                        )
                    }
                    else {
                        app.analytics.UiUtils.showMessage(
                            fragment.requireContext(),
                            (fragment.binding.root),
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }

            }
        }
    }
}
