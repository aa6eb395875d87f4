/*
 * Finds the report screen's message input, reason group and back and submit views by id when built
 * from its root view.
 */
package com.brirafen.app.databinding

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.ixtarel.app.R

/** View binding of report_account_fragment, written by hand. */
class ReportAccountFragmentBinding(val root: View) {
    @JvmField val reportMessageInput: EditText = root.findViewById(R.id.report_message_input)
    val reportReasons: RadioGroup = root.findViewById(R.id.report_reasons)
    val backButton: View = root.findViewById(R.id.report_back)
    val submitButton: View = root.findViewById(R.id.report_submit)
}
