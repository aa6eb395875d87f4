/*
 * Asks the repository to delete the account and reflects each emitted state on the fragment's
 * screen. invoke turns the repository flow into LiveData and observes it with the view lifecycle
 * owner, so updates stop once the fragment's view is destroyed. The nested handler maps Loading,
 * Error and Success onto the loading overlay, snackbars, the home view model and the stored
 * values.
 */
package app.ui.profile.imageInappropriate

import android.view.View
import androidx.lifecycle.asLiveData
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.profileState.ImageInappropriateFragment
import app.analytics.UiUtils

class DeleteAccountCoroutine(private val fragment: ImageInappropriateFragment) {
    fun invoke() {
        // The request body is an empty map, so the call itself carries the deletion.
        fragment.imageInappropriateViewModel().repository.deleteAccount(
            HashMap()
        ).asLiveData().observe(fragment.viewLifecycleOwner, DeleteAccountResponseHandler(fragment = fragment)::invoke)
    }

    class DeleteAccountResponseHandler(private val fragment: ImageInappropriateFragment) {
        private fun onChanged(it: ApiResponse<*>) {
            when (it) {
                is ApiResponse.Error -> {
                    // Error snackbars appear only when the face recognition flag is on. Otherwise
                    // the overlay just hides and no message is shown.
                    fragment.binding.loadingView.visibility = View.GONE
                    if (fragment.useFirebaseFaceRecognition) {
                        // A backend error with a non-empty message shows that text. Any other
                        // error falls back to the generic error string.
                        if (it.errorResponse.is_backend_error() && !it.errorResponse.message.isNullOrEmpty()) {
                            UiUtils.showSnackbar(
                                fragment.requireContext(),
                                fragment.binding.root,
                                it.errorResponse.message
                            )
                        } else {
                            UiUtils.showSnackbar(
                                fragment.requireContext(),
                                fragment.binding.root,
                                fragment.resources.getString(R.string.error_message)
                            )
                        }
                    }
                }
                is ApiResponse.Loading -> {
                    fragment.binding.loadingView.visibility = View.VISIBLE
                }
                is ApiResponse.Success -> {
                    fragment.homeViewModel().imageInappropriateResponse = null
                    fragment.binding.loadingView.visibility = View.GONE
                    // Success wipes every stored value, not only the auth token as the logout
                    // handler does.
                    fragment.dataStore().clearAllValues()
                }
            }
        }

        operator fun invoke(it: ApiResponse<*>) = onChanged(it)


    }
}
