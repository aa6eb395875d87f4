package app.ui.home.actions

import androidx.lifecycle.asLiveData
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.ReportAccountFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Sends the report (reason id, message, ref); once it is sent the event is logged and the screen closes
 * through the opener's dismiss action if it left one, an error shows its message.
 */
class ReportAccountCoroutine(
    private val fragment: ReportAccountFragment,
    private val params: HashMap<String, String>,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.reportAccountViewModel.repository.reportBlockProfile(params).asLiveData()
            .observe(fragment.viewLifecycleOwner, ReportStateObserver { response: Any? ->
                when (response) {
                    is ApiResponse.Success<*> -> {
                        fragment.eventLogger.logEvent("user_report_block", true)
                        // The screen it was opened from may close or move on as well (ViewProfile from likes).
                        fragment.homeViewModel.onDismissAction?.also { fragment.homeViewModel.onDismissAction = null }?.onDismiss()
                            ?: fragment.navController.navigateUp()
                    }
                    is ApiResponse.Error -> UiUtils.showSnackbar(fragment.requireContext(), fragment.binding!!.root,
                        response.errorResponse.message ?: fragment.getString(com.ixtarel.app.R.string.error_message))
                }
            })
    }
}
