/*
 * Reacts to a profile image request's response states the same way as the cleared-image handler.
 * The only difference is that it passes true to the adapter's updateImage on success.
 */
package app.ui.home.actions

import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiUtils
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ViewProfileFragment
import java.io.File

/**
 * Handles the response of a profile image request; on success passes
 * [imageFile] to the profile adapter.
 */
class ProfileImageSelectedHandler(
    private val fragment: ViewProfileFragment,
    private val rootView: RecyclerView,
    private val imageFile: File,
) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        if (response is ApiResponse.Error) {
            // Errors that arrive after the fragment is inactive are dropped before binding!! is
            // read for the snackbar's root view.
            if (!fragment.isActive) {
                return
            }
            if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                UiUtils.showSnackbar(fragment.requireContext(), fragment.binding!!.root, response.errorResponse.message!!)
            } else {
                UiUtils.showSnackbar(
                    fragment.requireContext(),
                    fragment.binding!!.root,
                    rootView.resources.getString(R.string.error_message)
                )
            }
        } else if (response is ApiResponse.Loading) {
            // noop
        } else if (response is ApiResponse.Success) {
            // A null adapter makes the safe call skip the update, and no active check runs on this
            // path.
            fragment.adapter?.updateImage(imageFile, true)
        }
    }
}
