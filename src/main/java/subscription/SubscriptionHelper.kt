package subscription

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.ui.dialogs.GenericTwoButtonDialog
import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.BaseResponse
import com.brirafen.app.viewmodels.ManageSubViewModel
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Restores and cancels the PhonePe subscription of the screen it is injected into, through the backend. The
 * screen's view model carries the progress flag and the answer, which the screen shows with showMessage.
 */
class SubscriptionHelper(private val fragment: Fragment, private val repository: Repository) {
    private val viewModel get() = ViewModelProvider(fragment)[ManageSubViewModel::class.java]

    /** Restore asks the backend for a purchase to restore; an active subscription has none to restore. */
    fun setSubsStates(isActive: Boolean?, restore: Boolean) {
        if (restore && isActive != true) send(repository.restorePurchase()) {}
    }

    /** Asks with the backend's text; a cancel the backend accepts leaves the subscription inactive. */
    fun onCancelSubscription(text: String, subId: String?, onResult: (Boolean) -> Unit) = GenericTwoButtonDialog().apply {
        title = "Cancel subscription"
        message = text
        cancelText = "Keep"
        confirmText = "Cancel subscription"
        onConfirm = { send(repository.cancelSubscription(hashMapOf("subscription_id" to subId.orEmpty()))) { onResult(false) } }
    }.show(fragment.childFragmentManager, "Cancel subscription dialog")

    fun showMessage(response: BaseResponse) = Snackbar.make(fragment.requireView(), response.message.orEmpty(), Snackbar.LENGTH_LONG).show()

    private fun send(call: Flow<ApiResponse<BaseResponse>>, onSuccess: () -> Unit) = fragment.viewLifecycleOwner.lifecycleScope.launch {
        call.collect {
            viewModel.booleanMutable.value = it is ApiResponse.Loading
            when (it) {
                is ApiResponse.Success -> { viewModel.baseResponseMutable.value = it.data; if (it.data.status) onSuccess() }
                is ApiResponse.Error -> viewModel.baseResponseMutable.value = BaseResponse(false, it.errorResponse.message)
                is ApiResponse.Loading -> {}
            }
        }
    }
}
