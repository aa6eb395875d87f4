/*
 * Keeps the chat subscribed while the fragment is active: each activation with no subscription and
 * none pending resubscribes to the view model's channel groups and attaches a new subscribe
 * callback.
 */
package app.ui.home.actions

import app.analytics.ChatSubscribeCallback
import app.analytics.PubnubManager
import com.brirafen.app.ui.home.ChatFragment

class ChatSubscriptionHandler(private val chatFragment: ChatFragment) : (Boolean) -> Unit {

    override fun invoke(isActive: Boolean) {
        chatFragment.isActive = isActive
        // All three conditions must hold, so a deactivation, an existing subscription or a pending
        // one skips the resubscribe; the channel groups must be non-null here or the !! throws.
        if (isActive && chatFragment.chatViewModel.isSubscribed == false && !chatFragment.chatViewModel.isSubscriptionPending) {
            val channelGroups: List<String> = chatFragment.chatViewModel.channelGroups!!
            PubnubManager.pubnub.apply {
                // Unsubscribing first keeps the groups from being subscribed twice; each pass also
                // adds another listener.
                unsubscribe(channelGroups = channelGroups)
                subscribe(channelGroups = channelGroups)
                addListener(ChatSubscribeCallback(channelGroups))
            }
        }
    }
}
