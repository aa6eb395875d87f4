/*
 * Prints the activity's class name and each new destination's display name to standard output
 * whenever the navigation controller moves to another destination.
 */
package com.core.app.ui.splash

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.brirafen.app.ui.splashScreen.SplashActivity

/** Logs each screen the launcher activity's graph shows. */
class NavDestinationListener(private val activity: SplashActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        println("${activity.javaClass.simpleName} destination: ${destination.displayName}")
    }
}
