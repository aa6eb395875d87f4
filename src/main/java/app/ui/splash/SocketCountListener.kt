/*
 * Handles unseen-count socket events by updating the splash activity's badges on the UI thread.
 * The requests badge updates when unseen requests and likes are positive, and the connected-users
 * badge when unseen connected users are positive. Each count is checked on its own, and a zero
 * leaves that badge untouched. An empty args array, a non-JSON first argument or a missing key
 * throws, and the error is logged instead of propagated.
 */
package app.ui.splash

import app.analytics.UiUtils
import com.brirafen.app.data.response.home.FirebaseTriggerEvents
import com.brirafen.app.ui.splashScreen.SplashActivity
import io.socket.emitter.Emitter
import org.json.JSONObject

class SocketCountListener(private val activity: SplashActivity) : Emitter.Listener {
    override fun call(vararg args: Any) {
        try {
            val firebaseUnseenData = FirebaseTriggerEvents()
            val data = args[0] as JSONObject
            firebaseUnseenData.unseen_connected_users = data.getInt("unseen_connected_users")
            firebaseUnseenData.unseen_request_and_likes =
                    data.getInt("unseen_request_and_likes")
            if (firebaseUnseenData.unseen_request_and_likes > 0) {
                activity.runOnUiThread(RequestsBadgeRunnable(activity))
            }
            if (firebaseUnseenData.unseen_connected_users > 0) {
                activity.runOnUiThread(ConnectedUsersBadgeRunnable(activity))
            }
        } catch (e: Exception) {
            UiUtils.logException(e)
            e.printStackTrace()
        }
    }
}
