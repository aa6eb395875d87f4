/*
 * Takes a freshly fetched push token, caches it in the data store under GCM_TOKEN, then starts
 * PubnubManager with the channel details and that token.
 */
package app.ui.home.actions

import app.analytics.PubnubManager
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.home.ChatFragment

class FcmTokenCallback(
    private val chatFragment: ChatFragment,
    private val channelName: String,
    private val channelId: String
) : (String) -> Unit {
    override fun invoke(token: String) {
        // Stored first, so later runs of InitPubnubCoroutine find the token and skip the fetch.
        chatFragment.dataStore.setValue(DataStore.GCM_TOKEN,token)
        // channelGroups must already be set on the view model, or the !! throws here.
        PubnubManager.init(
            chatFragment.requireContext(),
            channelName,
            channelId,
            chatFragment.chatViewModel.channelGroups!!,
            token,
            true,
            chatFragment.chatViewModel.isProduction
        )
    }
}
