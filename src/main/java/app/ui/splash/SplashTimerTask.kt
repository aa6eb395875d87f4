/*
 * Timer callback that hands its work to the splash activity's UI thread through UiThreadRunner.
 */
package app.ui.splash

import com.brirafen.app.ui.splashScreen.SplashActivity
import java.util.TimerTask

class SplashTimerTask(private val activity: SplashActivity) : TimerTask() {
    override fun run() {
        activity.runOnUiThread(UiThreadRunner(activity))
    }
}
