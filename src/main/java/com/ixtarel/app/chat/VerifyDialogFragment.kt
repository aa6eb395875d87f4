/*
 * Builds an AlertDialog with Verify and Later buttons. Verify calls the listener given to
 * setListener, and Later just closes the dialog.
 */
package com.ixtarel.app.chat

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Asks the user to verify the profile; the listener hears when the user starts. */
class VerifyDialogFragment : DialogFragment() {
    /**
     * Held only in this field, not in the fragment's arguments; while it is null, Verify only
     * closes the dialog.
     */
    private var listener: Listener? = null

    interface Listener {
        fun onVerifyStarted()
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("Verify your profile").setMessage("Verified profiles get more replies. Take a selfie to verify.")
        .setPositiveButton("Verify") { _, _ -> listener?.onVerifyStarted() }.setNegativeButton("Later", null).create()
}
