/*
 * Wrappers that forward to UiUtils for snackbars, dialogs and backend error messages, each offered
 * as a plain function and as an extension.
 */
package app.util

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.analytics.UiUtils
import com.brirafen.app.data.model.ApiResponse

/** Snackbar and dialog helpers the screens call as top-level functions. */
fun showSnackbar(context: Context, view: View, text: String) = UiUtils.showSnackbar(context, view, text)

/**
 * JvmName is needed because this extension compiles to showSnackbar(Context, View, String), the
 * same JVM signature as the function above.
 */
@JvmName("showSnackbarOn")
fun Context.showSnackbar(view: View, text: String) = UiUtils.showSnackbar(this, view, text)

fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) =
    UiUtils.showDialog(dialog, fragmentManager, tag)

/**
 * Same JVM signature clash as above, here with showDialog(DialogFragment, FragmentManager,
 * String).
 */
@JvmName("showDialogOn")
fun DialogFragment.showDialog(fragmentManager: FragmentManager, tag: String) =
    UiUtils.showDialog(this, fragmentManager, tag)

/** The backend's message of an error answer. */
fun showErrorSnackbar(view: View, error: ApiResponse.Error, context: Context) =
    UiUtils.showSnackbar(context, view, error.errorResponse.message ?: "")

/**
 * Forwards unchanged to showErrorSnackbar, where a null backend message becomes an empty string.
 */
fun showErrorSnackbarConstraint(view: View, error: ApiResponse.Error, context: Context) =
    showErrorSnackbar(view, error, context)
