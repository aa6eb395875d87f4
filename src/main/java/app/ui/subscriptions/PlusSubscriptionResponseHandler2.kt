/*
 * Reacts to the states of a Plus purchase request for PlusSubscriptionFragment. Loading shows the
 * progress bar. Error hides it and, if the fragment allows errors, shows the backend message or a
 * generic one. Success marks the fragment as purchased, hides the progress bar and hands control
 * to onPlusSuccess.
 */
package app.ui.subscriptions

import android.view.View
import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.subscriptions.PlusSubscriptionFragment

class PlusSubscriptionResponseHandler2(
    private val fragment: PlusSubscriptionFragment
) : (ApiResponse<Any>) -> Unit {
    override fun invoke(p1: ApiResponse<Any>) {
        when (p1) {
            is ApiResponse.Error -> {
                fragment.binding!!.progressBar.visibility = View.GONE
                // When showErrors is false nothing is shown, but the progress bar has already been
                // hidden.
                if (fragment.showErrors) {
                    if (p1.errorResponse.is_backend_error && !p1.errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbarConstraint(
                            fragment.binding!!.root,
                            "binding.root",
                            p1,
                            fragment.requireContext(),
                            fragment.binding!!.root
                        )
                    } else {
                        UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }

            is ApiResponse.Loading -> {
                fragment.binding!!.progressBar.visibility = View.VISIBLE
            }

            is ApiResponse.Success -> {
                // isPurchased is set before onPlusSuccess runs, so that method already sees the
                // purchased state.
                fragment.isPurchased = true
                fragment.binding!!.progressBar.visibility = View.GONE
                fragment.onPlusSuccess()
            }
        }
    }
}
