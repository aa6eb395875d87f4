/*
 * Shows a bottom sheet with two buttons whose labels and tap actions the caller sets before
 * showing it. The setters only store text, and onViewCreated copies it onto the buttons, so text
 * set after the view exists is not shown. Each tap dismisses the sheet before running its action.
 * A null action just closes the sheet.
 */
package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/** A bottom sheet with two actions; a tap closes it and runs the action. */
class ActionBottomDialog : BottomSheetDialogFragment() {
    private var firstText = ""
    private var secondText = ""
    @JvmField var firstClickListener: (() -> Unit)? = null
    @JvmField var secondClickListener: (() -> Unit)? = null

    fun setFirstButtonText(text: String) { firstText = text }
    fun setSecondButtonText(text: String) { secondText = text }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_action_bottom, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.first_button).apply { text = firstText; setOnClickListener { dismiss(); firstClickListener?.invoke() } }
        view.findViewById<Button>(R.id.second_button).apply { text = secondText; setOnClickListener { dismiss(); secondClickListener?.invoke() } }
    }
}
