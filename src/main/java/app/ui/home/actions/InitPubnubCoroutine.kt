/*
 * Starts PubnubManager for a chat channel. It uses the push token cached in the data store when
 * there is one, and otherwise fetches it from Firebase Messaging first. The fetch path hands off
 * to FcmTokenCallback, which caches the token and makes the same init call, so both paths end in
 * one PubnubManager.init with the same arguments.
 */
package app.ui.home.actions

import app.analytics.PubnubManager
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.home.ChatFragment
import com.google.firebase.messaging.FirebaseMessaging

class InitPubnubCoroutine(
    private val chatFragment: ChatFragment,
    private val channelName: String,
    private val channelId: String
) {
    suspend operator fun invoke() {
        val pushToken = chatFragment.dataStore.getValue(DataStore.GCM_TOKEN, "") as String?
        println("FCM TOKEN : $pushToken")
        // A missing cached token and an empty one both take the fetch branch.
        if (pushToken.isNullOrEmpty()) {
            // This is asynchronous: invoke returns before the token arrives, and init runs only if
            // the task succeeds.
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener(FcmTokenCallback(chatFragment, channelName, channelId)::invoke)
        } else {
            PubnubManager.init(
                chatFragment.requireContext(),
                channelName,
                channelId,
                chatFragment.chatViewModel.channelGroups!!,
                pushToken,
                true,
                chatFragment.chatViewModel.isProduction
                )
        }
    }
}
