/*
 * Inflates its own layout and wires two buttons to callbacks the caller sets. The callbacks are
 * plain properties, so they must be set on each instance before it shows.
 */
package dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/** Asks before a payment in progress is given up: Cancel or Continue, each closing the sheet first. */
class CancelTransactionBottomSheetDialog : BottomSheetDialogFragment() {
    /**
     * The defaults do nothing, so an unset callback leaves only the dismiss. Being fields rather
     * than arguments, they are not restored if the system recreates the sheet.
     */
    var onCancelClick: () -> Unit = {}
    var onContinueClick: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_cancel_transaction, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<Button>(R.id.buttonCancelTransaction).setOnClickListener { dismiss(); onCancelClick() }
        view.findViewById<Button>(R.id.buttonContinueTransaction).setOnClickListener { dismiss(); onContinueClick() }
    }
}
