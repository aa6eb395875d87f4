/*
 * A dialog fragment whose message depends on a flag set before it is shown. Its one button
 * forwards to a listener, and a host call closes it.
 */
package com.ixtarel.app.home

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks for location access; Retry runs the permission check again, and a granted permission closes it. */
class LocationPromptDialog : DialogFragment() {
    interface Listener {
        fun onRetryClicked()
    }

    /**
     * Read once, in onCreateDialog, so it must be set before the dialog is created.
     */
    private var showRationale = false
    private var listener: Listener? = null

    fun setShowRationale(showRationale: Boolean) {
        this.showRationale = showRationale
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun onLocationPermissionGranted() {
        // Does nothing while the fragment is not added. Allowing state loss lets the dialog close
        // after the host has saved its state.
        if (isAdded) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("Location needed")
        .setMessage(if (showRationale) "Members are shown by distance. Allow location access to continue." else "Turn on location to continue.")
        .setPositiveButton("Retry") { _, _ -> listener?.onRetryClicked() }
        .create()
}
