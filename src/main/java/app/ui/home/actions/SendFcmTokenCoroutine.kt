package app.ui.home.actions

import androidx.lifecycle.asLiveData
import app.analytics.Resource
import com.brirafen.app.ui.home.HomeFragment

/**
 * Sends the FCM token to the server; the response is ignored.
 */
class SendFcmTokenCoroutine(
    private val token: String,
    private val fragment: HomeFragment,
) {

    /**
     * Starts the token update and observes it with an empty callback.
     */
    fun send() {
        // The token goes under the key "fcm_token". asLiveData collects only while observed, so
        // the observe call below is what makes the request run.
        fragment.homeFragmentViewModel.repository.updateFirebaseToken(hashMapOf("fcm_token" to token))
            .asLiveData()
            .observe(fragment.viewLifecycleOwner, SendTokenEmptyCallback)
    }

    /**
     * Holds no state, so one shared instance serves every call.
     */
    private object SendTokenEmptyCallback : (Resource<*>) -> Unit {
        override fun invoke(resource: Resource<*>) {
            // The result is not needed.
        }
    }
}
