/*
 * Gathers the answer editor's close and save buttons, question and hint texts, answer field and
 * character count by id at construction, on top of PlainBinding.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.ixtarel.app.R

abstract class ActivityEditAnswerBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val closeButton: View = root.findViewById(R.id.close_button)
    val saveButton: View = root.findViewById(R.id.save_button)
    val questionText: TextView = root.findViewById(R.id.question_text)
    val hintText: TextView = root.findViewById(R.id.hint_text)
    val answerEditText: EditText = root.findViewById(R.id.answer_edit_text)
    /**
     * Only exposed here; nothing in this binding updates it when answerEditText changes.
     */
    val charCountText: TextView = root.findViewById(R.id.char_count_text)
}

class ActivityEditAnswerBindingImpl(component: DataBindingComponent?, root: View) : ActivityEditAnswerBinding(component, root)
