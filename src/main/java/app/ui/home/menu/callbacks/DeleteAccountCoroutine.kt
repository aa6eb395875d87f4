/*
 * Sends an account deletion request through the DeleteAccountViewModel's repository and reacts to
 * each ApiResponse it emits while the fragment's view is alive. Loading shows the progress bar. An
 * error hides it and, if dialogs are enabled, shows a snackbar. Success hides it and, when the
 * home view model asks for it, removes the PubNub push registrations and subscriptions. It then
 * clears the fragment's data store.
 */
package app.ui.home.menu.callbacks

import android.view.View
import androidx.lifecycle.asLiveData
import com.ixtarel.app.R
import app.analytics.PubnubManager
import app.analytics.PushRemoveChannelLogger
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.menu.DeleteAccountFragment
import com.brirafen.app.viewmodels.DeleteAccountViewModel
import com.pubnub.api.enums.PNPushEnvironment
import com.pubnub.api.enums.PNPushType
import java.util.HashMap
import app.ui.util.UiHelpers

class DeleteAccountCoroutine(private val fragment: DeleteAccountFragment, private val params: HashMap<String, String>) {
    /**
     * The repository result becomes LiveData observed with the view lifecycle owner, so
     * observation stops when the fragment's view is destroyed. params are passed through
     * unchanged.
     */
    fun deleteAccount(){
        val deleteAccountViewModel: DeleteAccountViewModel = fragment.viewModelDelegate.value
        deleteAccountViewModel.repository.deleteAccount(params).asLiveData()
            .observe(fragment.viewLifecycleOwner, DeleteAccountResponseObserver(fragment)::invoke)
    }
    
    /** Handle the delete account response */
    class DeleteAccountResponseObserver(private val fragment: DeleteAccountFragment) : (ApiResponse<*>) -> Unit {
        override fun invoke(response: ApiResponse<*>) {
            if(response is ApiResponse.Error) {
                fragment.binding.progressBar.visibility = View.GONE
                if (fragment.dialogsEnabled) {
                    // The generic error_message text is used when the error is not a backend error
                    // or has no message. Otherwise the whole response is handed to UiHelpers to
                    // build the snackbar.
                    if (!response.errorResponse.is_backend_error() || response.errorResponse.message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding.root,
                            fragment.resources.getString(R.string.error_message)
                        )
                    } else {
                        val context = fragment.requireContext()
                        val root = fragment.binding.root
                        UiHelpers.showErrorSnackbar(root, "binding.root", response, context, root)
                    }
                }
            } else if(response is ApiResponse.Loading) {
                fragment.binding.progressBar.visibility = View.VISIBLE
            } else if(response is ApiResponse.Success) {
                fragment.binding.progressBar.visibility = View.GONE
                fragment.run {
                    // shouldUnsubscribe is reset before the PubNub calls, so a later Success
                    // emission does not repeat the removal and unsubscribe.
                    if (homeViewModel.shouldUnsubscribe) {
                        homeViewModel.shouldUnsubscribe = false
                        val channels = homeViewModel.allChannels
                        // Stop FCM pushes for the user's channels before unsubscribing
                        PubnubManager.pubnub.removePushNotificationsFromChannels(
                            PNPushType.FCM,
                            channels,
                            PubnubManager.fcmToken!!,
                            environment = if (PubnubManager.isProduction) PNPushEnvironment.PRODUCTION else PNPushEnvironment.DEVELOPMENT
                        ).async(PushRemoveChannelLogger.instance)
                        PubnubManager.pubnub.unsubscribeAll()

                        homeViewModel.isSubscribed = false
                    }
                }
                // The data store is cleared on every success, whether or not the unsubscribe step
                // ran.
                fragment.dataStore.clearAllValues()

            }
        }

    }
}
