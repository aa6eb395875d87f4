package app.ui.home.menu.callbacks

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse

/**
 * The members of app.ui.util.UiHelpers that the menu handlers call, with the same bodies, until that
 * class (which needs most screens) is in the build; then the handlers import it again.
 */
object UiHelpers {
    @JvmStatic
    fun navigateWithStringArg(key: String, value: String, navController: NavController, actionResId: Int, navOptions: NavOptions?) =
        navController.navigate(actionResId, Bundle().apply { putString(key, value) }, navOptions)

    @JvmStatic
    fun bundleOfIntAndString(intKey: String, intValue: Int, stringKey: String, stringValue: String) =
        Bundle().apply { putInt(intKey, intValue); putString(stringKey, stringValue) }

    @JvmStatic
    fun showErrorSnackbar(root: View, name: String, error: ApiResponse.Error, context: Context, view: View) =
        UiUtils.showSnackbar(context, view, error.errorResponse.message ?: "")

    @JvmStatic
    fun showErrorSnackbarConstraint(root: View, name: String, error: ApiResponse.Error, context: Context, view: View) =
        showErrorSnackbar(root, name, error, context, view)
}
