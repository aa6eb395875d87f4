/*
 * Shows a bottom sheet with a title, a message and one button, all filled in onViewCreated from
 * text the setters stored earlier. Several setters and the callback property are aliases that
 * write the same fields, so callers can use either name with the same effect.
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

/** A bottom sheet with a title, a message and one button, which runs the caller's action and closes the sheet. */
open class GenericBottomDialog : BottomSheetDialogFragment() {
    private var title = ""
    private var message = ""
    private var positiveText = ""
    /**
     * Takes precedence over positiveClickListener when both are set. The callback property reads
     * and writes this same field.
     */
    var onPositiveClick: (() -> Unit)? = null

    fun setTitle(title: String) { this.title = title }
    fun setMessage(message: String) { this.message = message }
    fun setPositiveText(text: String) { positiveText = text }
    fun setPositiveButtonText(text: String) = setPositiveText(text)
    @JvmField var positiveClickListener: (() -> Unit)? = null
    fun setTitleText(title: String) = setTitle(title)
    fun setMessageText(message: String) = setMessage(message)
    fun setButtonText(text: String) = setPositiveText(text)
    var callback: (() -> Unit)?
        get() = onPositiveClick
        set(value) { onPositiveClick = value }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_generic_bottom, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.dialog_title).text = title
        view.findViewById<TextView>(R.id.dialog_message).text = message
        view.findViewById<Button>(R.id.dialog_button).apply {
            text = positiveText
            // Unlike the other sheets, the action runs before dismiss. With neither listener set,
            // a tap only closes the sheet.
            setOnClickListener { (onPositiveClick ?: positiveClickListener)?.invoke(); dismiss() }
        }
    }
}
