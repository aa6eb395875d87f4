/*
 * A bottom sheet that shows a title, message and button label set by the caller, and runs
 * onButtonClick when the button is tapped.
 */
package com.core.app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/** Tells the user the profile is disabled; its one button leads to support. */
class ProfileDisabledDialog : BottomSheetDialogFragment() {
    /**
     * These are read once in onViewCreated, so set all four before showing; later changes do not
     * reach the screen.
     */
    var title = ""
    var message = ""
    var buttonText = ""
    var onButtonClick: (() -> Unit)? = null

    /**
     * Passing false keeps the back button and taps outside from closing the sheet.
     */
    fun setDismissible(dismissible: Boolean) { isCancelable = dismissible }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_generic_bottom, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialog_title).text = title
        view.findViewById<TextView>(R.id.dialog_message).text = message
        view.findViewById<Button>(R.id.dialog_button).apply {
            text = buttonText
            // The tap does not close the sheet; if onButtonClick is null, the tap does nothing.
            setOnClickListener { onButtonClick?.invoke() }
        }
    }
}
