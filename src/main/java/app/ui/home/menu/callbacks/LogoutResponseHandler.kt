/*
 * Mirrors a logout request's state in the help center screen's inline progress bar. On success it
 * tears down push and realtime messaging, then wipes stored values. Errors hide the bar and pick
 * between the backend message and the generic snackbar, or show nothing when dialogs are disabled.
 * The teardown runs only while shouldUnsubscribe is set and clears that flag first. Clearing the
 * data store happens on every success, whether or not the teardown ran.
 */
package app.ui.home.menu.callbacks

import android.view.View
import com.ixtarel.app.R
import app.analytics.PubnubManager
import app.analytics.PushRemoveChannelLogger
import com.brirafen.app.ui.home.menu.HelpCenterFragment
import com.pubnub.api.enums.PNPushEnvironment
import com.pubnub.api.enums.PNPushType
import app.ui.util.UiHelpers

/**
 * Reacts to an API result in [HelpCenterFragment]:
 * - Error + backend error message: shows it via snackbar.
 * - Error + generic error: shows a generic snackbar using `R.string.error_message`.
 * - Loading: shows the progress bar.
 * - Success: hides progress, removes PubNub push notifications and unsubscribes from all channels
 *   if `shouldUnsubscribe` is set, then clears all [DataStore] values.
 */
class LogoutResponseHandler(
    private val fragment: HelpCenterFragment,
) : (com.brirafen.app.data.model.ApiResponse<*>) -> Unit {
    override fun invoke(apiResponse: com.brirafen.app.data.model.ApiResponse<*>) {
        when (apiResponse) {
            is com.brirafen.app.data.model.ApiResponse.Error -> {
                // Errors only reset the inline bar's visibility; this handler never touches the
                // progress dialog.
                fragment.binding!!.progressBar.visibility = View.GONE
                if (fragment.dialogsEnabled) {
                    val errorResponse = apiResponse.errorResponse
                    if (errorResponse.is_backend_error && !errorResponse.message.isNullOrEmpty()) {
                        UiHelpers.showErrorSnackbar(
                            fragment.binding!!.root,
                            "binding.root",
                            apiResponse,
                            fragment.requireContext(),
                            fragment.binding!!.root,
                        )
                    } else {
                        app.analytics.UiUtils.showSnackbar(
                            fragment.requireContext(),
                            fragment.binding!!.root,
                            fragment.resources.getString(R.string.error_message),
                        )
                    }
                }
            }

            is com.brirafen.app.data.model.ApiResponse.Loading -> {
                fragment.binding!!
                    .progressBar
                    .visibility = View.VISIBLE
            }

            is com.brirafen.app.data.model.ApiResponse.Success -> {
                fragment.binding!!
                    .progressBar
                    .visibility = View.GONE
                if (fragment.homeViewModel.shouldUnsubscribe) {
                    // The flag is cleared before the PubNub calls, so a later success skips the
                    // teardown even if these calls throw.
                    fragment.homeViewModel.shouldUnsubscribe = false
                    val allChannels =
                        fragment.homeViewModel.allChannels
                    // Removes the FCM push registrations for every channel in allChannels tied to
                    // the stored token. The removal runs asynchronously, and
                    // PushRemoveChannelLogger receives the result. fcmToken must be non-null, or
                    // this throws before unsubscribeAll is reached.
                    PubnubManager.pubnub
                        .removePushNotificationsFromChannels(
                            PNPushType.FCM,
                            allChannels,
                            PubnubManager.fcmToken!!,
                            environment =
                                if (PubnubManager.isProduction) {
                                    PNPushEnvironment.PRODUCTION
                                } else {
                                    PNPushEnvironment.DEVELOPMENT
                                },
                        ).async(
                            PushRemoveChannelLogger.instance,
                        )
                    PubnubManager.pubnub.unsubscribeAll()
                    fragment.homeViewModel.isSubscribed = false
                }
                // Runs on every success, including when shouldUnsubscribe was already false.
                fragment.dataStore.clearAllValues()
            }
        }
    }
}
