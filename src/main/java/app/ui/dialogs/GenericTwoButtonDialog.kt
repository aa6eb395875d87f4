/*
 * Shows a bottom sheet with a title, a message, a cancel and a confirm button, taking its texts
 * and actions from public fields. Callers set these directly or through the setters before showing
 * it. onViewCreated copies them onto the views once, and each button dismisses the sheet before
 * running its own action, if any.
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

/** A bottom sheet with a title, a message, a cancel and a confirm button; either button closes it. */
class GenericTwoButtonDialog : BottomSheetDialogFragment() {
    @JvmField var title = ""
    @JvmField var message = ""
    @JvmField var cancelText = ""
    @JvmField var confirmText = ""
    @JvmField var onConfirm: (() -> Unit)? = null
    /**
     * No setter writes this field, so a cancel action comes only from assigning it directly.
     * Without one, cancel just closes the sheet.
     */
    @JvmField var onCancel: (() -> Unit)? = null

    fun setTitle(title: String) { this.title = title }
    fun setMessage(message: String) { this.message = message }
    fun setNegativeText(text: String) { cancelText = text }
    fun setPositiveText(text: String) { confirmText = text }
    fun setOnPositiveClick(action: () -> Unit) { onConfirm = action }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_two_button, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialog_title).text = title
        view.findViewById<TextView>(R.id.dialog_message).text = message
        view.findViewById<Button>(R.id.dialog_cancel).apply {
            text = cancelText
            setOnClickListener { dismiss(); onCancel?.invoke() }
        }
        view.findViewById<Button>(R.id.dialog_confirm).apply {
            text = confirmText
            setOnClickListener { dismiss(); onConfirm?.invoke() }
        }
    }
}
