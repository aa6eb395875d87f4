/*
 * Shows a bottom sheet with two options and a cancel button, all labeled from text the setters
 * stored before the view is built. onViewCreated wires all three buttons through one local helper,
 * so each button dismisses the sheet first and then runs its listener if there is one.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/** A bottom sheet with two options and a cancel button; a chosen option closes the sheet first. */
class ActionBottomSheetDialog : BottomSheetDialogFragment() {
    private var firstText = ""
    private var secondText = ""
    private var cancelText = ""
    @JvmField var firstOptionListener: (() -> Unit)? = null
    @JvmField var secondOptionListener: (() -> Unit)? = null

    fun setFirstOptionText(text: String) { firstText = text }
    fun setSecondOptionText(text: String) { secondText = text }
    fun setCancelText(text: String) { cancelText = text }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.action_bottom_sheet_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets the label and a click handler on the button with that id. The cancel button is
        // passed a null listener, so it only closes the sheet.
        fun option(id: Int, text: String, listener: (() -> Unit)?) = view.findViewById<Button>(id).run {
            this.text = text
            setOnClickListener { dismiss(); listener?.invoke() }
        }
        option(R.id.first_option, firstText, firstOptionListener)
        option(R.id.second_option, secondText, secondOptionListener)
        option(R.id.cancel_option, cancelText, null)
    }
}
