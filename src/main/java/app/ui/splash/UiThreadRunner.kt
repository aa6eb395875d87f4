/*
 * Posted by SplashTimerTask, so it is already on the UI thread, where runOnUiThread runs
 * SplashUiRunnable immediately.
 */
package app.ui.splash

import com.brirafen.app.ui.splashScreen.SplashActivity

class UiThreadRunner(private val activity: SplashActivity) : Runnable {

    override fun run() {
        activity.runOnUiThread(SplashUiRunnable(activity))
    }
}
