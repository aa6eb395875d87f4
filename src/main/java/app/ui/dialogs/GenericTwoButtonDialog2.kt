/*
 * Shows a bottom sheet with a message and two buttons, labeled from text the setters stored before
 * the view is built. The negative button only dismisses. The positive one dismisses and then runs
 * buttonClickListener if it is set.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/** A bottom sheet with a message and two buttons (no title); the positive one runs the listener. */
class GenericTwoButtonDialog2 : BottomSheetDialogFragment() {
    var isLogout = false
    var buttonClickListener: (() -> Unit)? = null
    private var message = ""
    private var negativeText = ""
    private var positiveText = ""

    fun setMessage(message: String) { this.message = message }
    fun setNegativeText(text: String) { negativeText = text }
    fun setPositiveText(text: String) { positiveText = text }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_two_button_no_title, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialog_message).text = message
        // No action can be attached to this button, so a tap only closes the sheet.
        view.findViewById<Button>(R.id.dialog_negative).apply {
            text = negativeText
            setOnClickListener { dismiss() }
        }
        view.findViewById<Button>(R.id.dialog_positive).apply {
            text = positiveText
            setOnClickListener { dismiss(); buttonClickListener?.invoke() }
        }
    }
}
