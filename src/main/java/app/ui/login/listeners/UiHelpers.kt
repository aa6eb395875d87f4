package app.ui.login.listeners

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions

/**
 * The members of app.ui.util.UiHelpers that the login handlers call, with the same bodies and the
 * parameter names the handlers pass, until that class (which needs most screens) is in the build;
 * then the handlers import it again.
 */
object UiHelpers {
    @JvmStatic
    fun navigateWithStringArg(key: String, value: String, navController: NavController, actionResId: Int, navOptions: NavOptions?) =
        navController.navigate(actionResId, Bundle().apply { putString(key, value) }, navOptions)

    @JvmStatic
    fun navigateWithBooleanArg(flagName: String, flagValue: Boolean, navController: NavController, actionResId: Int, navOptions: NavOptions?) =
        navController.navigate(actionResId, Bundle().apply { putBoolean(flagName, flagValue) }, navOptions)

    @JvmStatic
    fun concatStrings(first: String, second: String) = first + second

    @JvmStatic
    fun navigateWithoutArgs(navController: NavController, actionResId: Int, navOptions: NavOptions?) =
        navController.navigate(actionResId, Bundle(), navOptions)
}
