/*
 * Sends a block report built from params and mirrors its progress on the discover screen. The
 * progress bar shows while loading and hides on either outcome. On error, a message appears only
 * when the fragment's showErrors is set. On success, the event is logged, then onReportSuccess
 * runs before showBlockedState(true).
 */
package app.ui.home.actions

import android.view.View
import androidx.lifecycle.asLiveData
import app.analytics.UiUtils
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse

class BlockAndNextCoroutine(private val fragment: DiscoverFragment, private val params: HashMap<String, String>) {
    fun run() {
        fragment.discoverViewModel.repository.reportBlockProfile(params).asLiveData().observe(fragment.viewLifecycleOwner) {
            if (it is ApiResponse.Loading) {
                fragment.binding.progressBar.visibility = View.VISIBLE
            } else if (it is ApiResponse.Error) {
                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.showErrors) {
                    // The backend's own text is used only when it is a backend error with a
                    // non-empty message. For example, a backend error with message "" still shows
                    // the generic error_message string.
                    if (it.errorResponse.is_backend_error && !(it.errorResponse.message ?: "").isEmpty()) {
                        UiUtils.showMessage(fragment.requireContext(), fragment.binding.root, it.errorResponse.message ?: "")
                    } else {
                        UiUtils.showMessage(fragment.requireContext(), fragment.binding.root, fragment.resources.getString(R.string.error_message))
                    }
                }
            } else if (it is ApiResponse.Success) {
                fragment.eventLogger.logEvent("user_report_block", true)
                fragment.binding.progressBar.visibility = View.GONE
                fragment.onReportSuccess()
                fragment.showBlockedState(true)
            }
        }
    }
}
