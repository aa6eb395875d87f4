package app.ui.splash

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * The two navigation helpers of app.ui.util.UiHelpers that the launch routing uses, until
 * UiHelpers (which needs most screens) is in the build.
 */
object SplashNavigation {
    @JvmStatic
    fun navigateWithoutArgs(navController: NavController, id: Int, navOptions: NavOptions?) =
        navController.navigate(id, Bundle(), navOptions)

    @JvmStatic
    fun navigateWithBooleanArg(key: String, value: Boolean, navController: NavController, id: Int, navOptions: NavOptions?) =
        navController.navigate(id, Bundle().apply { putBoolean(key, value) }, navOptions)

    @JvmStatic
    fun navigateWithStringArg(key: String, value: String, navController: NavController, id: Int, navOptions: NavOptions?) =
        navController.navigate(id, Bundle().apply { putString(key, value) }, navOptions)

    @JvmStatic
    fun newStringBuilder(text: String) = StringBuilder(text)
}
