/*
 * Runnable the splash activity can post; running it sets the connectivity popup to GONE, so it
 * takes no layout space.
 */
package app.ui.splash

import android.view.View
import com.brirafen.app.ui.splashScreen.SplashActivity

/** Hides the connectivity popup. */
class SplashUiRunnable(private val activity: SplashActivity) : Runnable {
    override fun run() {
        activity.connectivityPopup.visibility = View.GONE
    }
}
