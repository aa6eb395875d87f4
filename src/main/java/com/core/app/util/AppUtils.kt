package com.core.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.DisplayMetrics
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** The screen's metrics, filled by the launcher activity. */
val displayMetrics = DisplayMetrics()
var screenHeightPx = 0
var screenWidthPx = 0

fun reportException(e: Throwable) {
    FirebaseCrashlytics.getInstance().recordException(e)
}

/** Shows the dialog unless it is already added. */
fun DialogFragment.showDialogFragment(fragmentManager: FragmentManager, tag: String) {
    if (!isAdded) show(fragmentManager, tag)
}

/** Lets the user pick a mail app with the address, subject and body filled in. */
fun showEmailDialog(activity: Activity, subject: String, body: String, email: String) {
    val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        .putExtra(Intent.EXTRA_SUBJECT, subject)
        .putExtra(Intent.EXTRA_TEXT, body)
    activity.startActivity(Intent.createChooser(intent, "Send email"))
}

/** "IN" -> the flag emoji made of the two regional indicator letters. */
fun String.toFlagEmoji(): String =
    uppercase().map { String(Character.toChars(0x1F1E6 + (it - 'A'))) }.joinToString("")
