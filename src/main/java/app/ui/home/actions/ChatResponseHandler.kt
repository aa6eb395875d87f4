/*
 * Reacts to the result of a chat request by showing an error snackbar on failure, or by attaching
 * the image file to the chat adapter's upload preview on success. It is a function object, so it
 * fits wherever an (ApiResponse) -> Unit callback is expected. It reads the fragment's context,
 * binding and adapter when called, so it must only run while the fragment is attached.
 */
package app.ui.home.actions

import com.ixtarel.app.R
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ChatFragment
import app.ui.util.UiHelpers
import java.io.File

class ChatResponseHandler(
    private val chatFragment: ChatFragment,
    private val imageFile: File?
) : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Error -> {
                // The response's own message is shown only when it is flagged as a backend error
                // and is non-empty; every other error gets the generic error string.
                if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                    val context = chatFragment.requireContext()
                    val root = chatFragment.binding.root
                    UiHelpers.showErrorSnackbarConstraint(
                        root,
                        "binding.root",
                        response,
                        context,
                        root
                    )
                } else {
                    UiUtils.showSnackbar(
                        chatFragment.requireContext(),
                        chatFragment.binding.root,
                        chatFragment.resources.getString(R.string.error_message)
                    )
                }
            }

            is ApiResponse.Loading -> Unit
            is ApiResponse.Success<*> -> {
                // Hand the uploaded file to the adapter and refresh it
                val chatAdapter = chatFragment.chatAdapter
                // A null imageFile is passed through to the preview as is.
                chatAdapter.uploadPreview.file = imageFile
                chatAdapter.changeNotifier.notifyChanged()
            }
        }
    }
}
