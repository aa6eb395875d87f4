package com.ixtarel.app.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * A title, a message and a confirm button (and a negative one when its text is set). The listener
 * hears true for the confirm button and false for the negative one.
 */
class ConfirmDialogFragment : DialogFragment() {
    private var title: String? = null
    private var message: String? = null
    private var confirmText: String? = null
    private var negativeText: String? = null
    private var listener: Listener? = null

    interface Listener {
        fun onConfirm(confirmed: Boolean) {}

        fun onResult(confirmed: Boolean) {}
    }

    interface OnConfirmListener : Listener

    interface Callback : Listener

    fun setContent(title: String?, message: String?, confirmText: String?) {
        this.title = title
        this.message = message
        this.confirmText = confirmText
    }

    fun setTexts(title: String?, message: String?, confirmText: String?) = setContent(title, message, confirmText)

    fun setMessage(title: String?, message: String?, confirmText: String?) = setContent(title, message, confirmText)

    fun setDialogContent(title: String?, message: String?, confirmText: String?) = setContent(title, message, confirmText)

    fun configure(title: String?, message: String?, confirmText: String?) = setContent(title, message, confirmText)

    fun setNegativeText(negativeText: String?) {
        this.negativeText = negativeText
    }

    /** Only the confirm button. */
    fun setConfirmOnly(confirmOnly: Boolean) {
        if (confirmOnly) negativeText = null
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /** A callback (the older spelling) hears false for the confirm button, as its callers expect. */
    fun setCallback(listener: Listener?) = setListener(listener?.let { l -> object : Listener {
        override fun onConfirm(confirmed: Boolean) = l.onConfirm(!confirmed)
        override fun onResult(confirmed: Boolean) = l.onResult(!confirmed)
    } })

    fun setOnConfirmListener(onConfirm: (Boolean) -> Unit) = setListener(object : Listener {
        override fun onConfirm(confirmed: Boolean) = onConfirm(confirmed)
    })

    private fun answer(confirmed: Boolean) {
        listener?.onConfirm(confirmed)
        listener?.onResult(confirmed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after rotation or process death, the dialog has lost its texts and its
        // listener, so it closes instead of showing a blank dialog.
        if (savedInstanceState != null) {
            showsDialog = false
            dismissAllowingStateLoss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
            .setPositiveButton(confirmText) { _, _ -> answer(true) }
        if (negativeText != null) builder.setNegativeButton(negativeText) { _, _ -> answer(false) }
        return builder.create()
    }
}
