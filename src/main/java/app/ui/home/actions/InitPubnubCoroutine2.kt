/*
 * Initialises Pubnub for the matches screen with a push token. A stored token is used directly;
 * otherwise one is fetched from Firebase Messaging, saved, and passed to both Pubnub and Adjust.
 * The view model's shouldSubscribe is negated before it is passed.
 */
package app.ui.home.actions

import app.analytics.PubnubManager
import com.adjust.sdk.Adjust
import com.brirafen.app.data.dataStore.DataStore
import com.google.firebase.messaging.FirebaseMessaging

suspend fun initPubnubCoroutine2 (matchesFragment: MatchesFragment, channelName:String, userName:String){
    val token = matchesFragment.dataStore.getValue(DataStore.GCM_TOKEN, "")
    // An empty stored value counts as missing, so the token is fetched again.
    if (token == null || token.isEmpty()
    ) {
        // The listener runs later, so on this path the function returns before Pubnub is
        // initialised.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { instanceIdResult ->
            run {
                matchesFragment.dataStore.setValue(DataStore.GCM_TOKEN, instanceIdResult)
                // pubnubChannelGroups must be non-null here, or the !! throws.
                PubnubManager.init(
                    matchesFragment.requireContext(),
                    channelName,
                    userName,
                    matchesFragment. homeViewModel.pubnubChannelGroups!!,
                    instanceIdResult,
                    !matchesFragment. homeViewModel.shouldSubscribe,
                    true
                )
                Adjust.setPushToken(instanceIdResult, matchesFragment.eventLogger.context)
            }
        }
    } else {
        PubnubManager.init(
            matchesFragment.requireContext(),
            channelName,
            userName,
            matchesFragment. homeViewModel.pubnubChannelGroups!!,
            token,
            !matchesFragment.homeViewModel.shouldSubscribe,
            true
        )
    }
}
