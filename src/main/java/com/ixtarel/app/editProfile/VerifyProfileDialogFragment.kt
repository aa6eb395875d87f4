package com.ixtarel.app.editProfile

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/** Tells an unverified user that hiding the first name needs a verified profile. */
class VerifyProfileDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("Verify your profile").setMessage("Only verified profiles can hide their first name. Verify your profile with a selfie first.")
        .setPositiveButton("OK", null).create()
}
