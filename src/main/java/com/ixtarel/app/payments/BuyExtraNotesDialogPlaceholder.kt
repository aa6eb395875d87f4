/*
 * Builds an alert dialog from the constants and the callback set beforehand. onCreateDialog reads
 * them once, so setConstants and setCallback must run before the dialog is shown.
 */
package com.ixtarel.app.payments

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixtarel.app.models.entities.PaymentConstants

/** Offers a subscriber extra notes (the notes left as its message). */
class BuyExtraNotesDialogPlaceholder : DialogFragment() {
    /**
     * If this is null, the dialog shows a title and a button but no message.
     */
    private var constants: PaymentConstants? = null
    private var callback: Callback? = null

    interface Callback {
        fun onBuyExtraNotes()
    }

    fun setConstants(constants: PaymentConstants?) {
        this.constants = constants
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(requireContext())
        .setTitle("Extra notes").setMessage(constants?.getNotesLeftMsg())
        .setPositiveButton("Buy extra notes") { _, _ -> callback?.onBuyExtraNotes() }.create()
}
