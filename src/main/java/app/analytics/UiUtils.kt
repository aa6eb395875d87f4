package app.analytics

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.home.OwnInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.core.app.util.reportException
import com.core.app.util.showEmailDialog
import com.core.app.util.showDialogFragment
import com.core.app.util.toFlagEmoji
import com.google.android.material.snackbar.Snackbar
import java.text.SimpleDateFormat
import java.util.Locale
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Small UI helpers shared by the screens. */
object UiUtils {
    @JvmField
    val defaultValue = 0

    /** The server's message of a failed call, on the given screen. */
    @JvmStatic
    fun showErrorSnackbarConstraint(root: View, tag: String, error: com.brirafen.app.data.model.ApiResponse.Error, context: Context, view: View) =
        showErrorSnackbarConstraint(root, error, context, view)

    @JvmStatic
    fun showErrorSnackbarConstraint(root: View, error: com.brirafen.app.data.model.ApiResponse.Error, context: Context, view: View) =
        showSnackbar(context, view, error.errorResponse.message ?: "")

    /** Redraws the view. */
    @JvmStatic
    fun updateView(view: View) = view.invalidate()

    @JvmStatic
    fun bundleOfIntAndString(intKey: String, int: Int, stringKey: String, string: String) =
        android.os.Bundle().apply { putInt(intKey, int); putString(stringKey, string) }

    @JvmStatic
    fun navigate(directions: androidx.navigation.NavDirections, fragment: Fragment) =
        androidx.navigation.fragment.NavHostFragment.findNavController(fragment).navigate(directions)

    /** Reports a failure of a server call to the log. */
    @JvmStatic
    fun reportError(e: Throwable) {
        Log.e("UiUtils", "reportError: ${e.message}", e)
    }

    @JvmStatic
    fun showSnackbar(context: Context, view: View, text: String) =
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()

    @JvmStatic
    fun showMessage(context: Context, view: View, text: String) = showSnackbar(context, view, text)

    @JvmStatic
    fun showStringSnackbar(context: Context, view: View, text: String) = showSnackbar(context, view, text)


    @JvmStatic
    fun showDialog(dialog: DialogFragment, fragmentManager: FragmentManager, tag: String) =
        dialog.showDialogFragment(fragmentManager, tag)

    /** The flag of a country code, e.g. "IN". */
    @JvmStatic
    fun countryPrefix(countryCode: String) = countryCode.toFlagEmoji()

    @JvmStatic
    fun logException(e: Throwable) = reportException(e)

    @JvmStatic
    fun hideKeyboard(view: View) {
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    @JvmStatic
    fun showToast(fragment: Fragment, message: String) =
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()

    // Taps on buttons: clicks are not throttled here, only the focus is cleared.
    @JvmStatic
    fun handleClick(view: View) = clearFocus(view)
    @JvmStatic
    fun trackClick(view: View) = clearFocus(view)
    @JvmStatic
    fun clearFocus(view: View) = view.clearFocus()
    @JvmStatic
    fun logError(e: Throwable) = reportException(e)

    @JvmStatic
    fun logClick(view: View) = Log.d("UiUtils", "click ${view.id}")


    @JvmStatic
    fun showMessage(fragment: Fragment, message: String) =
        Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()


    @JvmStatic
    fun dpToPx(dp: Int, context: Context) = (dp * context.resources.displayMetrics.density).toInt()

    val screenHeight get() = Resources.getSystem().displayMetrics.heightPixels

    /** Label/value rows of a profile's basics; fields without a value are left out. */
    fun getBasics(profile: Profile) = profile.general_information.run {
        listOfNotNull(settle?.name?.let { "Settle" to it }, language?.name?.let { "Language" to it })
    }

    fun getOldWorks(profile: Profile) = profile.old_work_v1!!.run {
        listOfNotNull(study?.name, highest_qualification?.name, experience?.name, income?.name)
    }

    /** What the user's own profile still lacks, as the "add details" row lists it. */
    fun getAddDetails(ownInfo: OwnInfo) = ownInfo.run {
        listOfNotNull("Add all your photos".takeIf { !has_all_photos }, "Add an audio prompt".takeIf { !has_audio_prompt },
            "Answer icebreakers".takeIf { !has_icebreakers }, "Get verified".takeIf { verification_status != "verified" })
    }

    @JvmStatic
    fun preventDoubleClick(view: View) = clearFocus(view)

    /**
     * An ISO-8601 instant as the local time of day when it is today, else as a short date; a picked
     * date ("2000-1-31") as "31/01/2000".
     */
    @JvmStatic
    fun formatDate(date: String?): String {
        if (date == null || '/' in date) return date.orEmpty()
        if ('T' !in date) return SimpleDateFormat("dd/MM/yyyy", Locale.US).format(SimpleDateFormat("yyyy-M-d", Locale.US).parse(date)!!)
        val time = java.time.Instant.parse(date).atZone(java.time.ZoneId.systemDefault())
        val today = time.toLocalDate() == java.time.LocalDate.now()
        return time.format(java.time.format.DateTimeFormatter.ofPattern(if (today) "h:mm a" else "d MMM"))
    }

    /** A short press animation on a tapped view. */
    @JvmStatic
    fun animateClick(view: View) {
        view.animate().scaleX(0.95f).scaleY(0.95f).setDuration(50).withEndAction {
            view.animate().scaleX(1f).scaleY(1f).setDuration(50)
        }
    }

    @JvmStatic
    fun onViewClicked(view: View) = animateClick(view)

    @JvmStatic
    fun sendEmail(context: Context, subject: String, body: String, email: String) =
        showEmailDialog(FragmentComponentManager.findActivity(context) as Activity, subject, body, email)

    /** Opens a payment link in a Custom Tab (the browser when no Custom Tab service is there). */
    fun openCustomTab(activity: Activity, intent: androidx.browser.customtabs.CustomTabsIntent, uri: android.net.Uri) =
        intent.launchUrl(activity, uri)

    fun launchCustomTab(activity: Activity, intent: androidx.browser.customtabs.CustomTabsIntent, uri: android.net.Uri) =
        openCustomTab(activity, intent, uri)
}
