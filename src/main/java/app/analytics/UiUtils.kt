package app.analytics

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.core.app.util.reportException
import com.core.app.util.showDialogFragment
import com.core.app.util.toFlagEmoji
import com.google.android.material.snackbar.Snackbar

/** Small UI helpers shared by the screens. */
object UiUtils {
    @JvmField
    val defaultValue = 0

    /** Reports a failure of a server call to the log. */
    @JvmStatic
    fun reportError(e: Throwable) {
        Log.e("UiUtils", "reportError: ${e.message}", e)
    }

    @JvmStatic
    fun showSnackbar(context: Context, view: View, message: String) =
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()

    @JvmStatic
    fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) =
        dialog.showDialogFragment(fragmentManager, tag)

    /** The flag of a country code, e.g. "IN". */
    @JvmStatic
    fun countryPrefix(countryCode: String) = countryCode.toFlagEmoji()

    @JvmStatic
    fun logException(e: Throwable) = reportException(e)
}
