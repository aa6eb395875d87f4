package com.ixtarel.app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Two options in a list (also named ActionDialogFragment); the listener hears which was tapped.
 */
class OptionsDialogFragment : DialogFragment() {
    private var options = arrayOf<String>()
    private var listener: Listener? = null

    interface Listener {
        fun onFirstOption() = onConfirm()

        fun onSecondOption() = onCancel()

        fun onConfirm() = onFirstAction()

        fun onCancel() = onSecondAction()

        fun onFirstAction() {}

        fun onSecondAction() {}
    }

    fun setOptions(first: String, second: String) {
        options = arrayOf(first, second)
    }

    fun setButtonTexts(first: String, second: String) = setOptions(first, second)

    fun setButtons(first: String, second: String) = setOptions(first, second)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setCallback(listener: Listener?) = setListener(listener)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after rotation or process death, the dialog has lost its options and its
        // listener, so it closes instead of showing rows that do nothing.
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setItems(options) { _, which ->
            if (which == 0) listener?.onFirstOption() else listener?.onSecondOption()
        }.create()
}
