/*
 * Handles the report-account back tap by clearing focus, hiding the soft keyboard when the input
 * method is active, and then navigating up.
 */
package app.ui.home.actions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.analytics.UiUtils
import com.brirafen.app.ui.home.ReportAccountFragment

/**
 * Click handler for the back action of the report-account screen:
 * hides the soft keyboard and navigates up.
 */
class ReportAccountClickListener(
    private val fragment: ReportAccountFragment,
) : View.OnClickListener {

    override fun onClick(v: View) {
        UiUtils.clearFocus(v)
        val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            val context = fragment.requireContext()
            // Any exception while hiding the keyboard is logged and printed, and navigateUp below
            // still runs, so leaving the screen does not depend on the keyboard call succeeding.
            try {
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(v.windowToken, 0)
            } catch (e: Exception) {
                UiUtils.logError(e)
                e.printStackTrace()
            }
        }
        fragment.navController.navigateUp()
    }
}
