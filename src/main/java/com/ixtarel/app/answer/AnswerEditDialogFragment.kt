/*
 * A dialog with an EditText that is filled with the current answer and takes its hint from the
 * question, under the question as title. Save passes non-empty text to both listeners. The setters
 * must run before the dialog is created, because onCreateDialog reads the fields only once.
 */
package com.ixtarel.app.answer

import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixtarel.app.models.entities.QuestionModel

/** The answer editor (also named AnswerEditor): a question with its answer of up to 150 characters; save hands the text on. */
class AnswerEditDialogFragment : DialogFragment() {
    private var answer: String? = null
    private var questionModel: QuestionModel? = null
    /**
     * Both kinds of listener receive the same text, and either or both may be null.
     */
    private var listener: Listener? = null
    private var updateListener: OnAnswerUpdateListener? = null

    interface Listener {
        fun onAnswerUpdated(updatedAnswer: String)
    }

    interface OnAnswerUpdateListener {
        fun onAnswerUpdate(answer: String)
    }

    fun setAnswer(answer: String?) {
        this.answer = answer
    }

    fun setQuestionModel(questionModel: QuestionModel?) {
        this.questionModel = questionModel
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun setOnAnswerUpdateListener(listener: OnAnswerUpdateListener?) {
        updateListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val edit = EditText(requireContext()).apply {
            // Limits both typed and pasted text to 150 characters.
            filters = arrayOf(InputFilter.LengthFilter(150))
            setText(answer)
            hint = questionModel?.qHint
        }
        return AlertDialog.Builder(requireContext()).setTitle(questionModel?.getquestion()).setView(edit)
            .setPositiveButton("Save") { _, _ ->
                val text = edit.text.toString()
                // Empty text is dropped without any message. The dialog still closes, because
                // AlertDialog buttons dismiss it.
                if (text.isNotEmpty()) {
                    listener?.onAnswerUpdated(text)
                    updateListener?.onAnswerUpdate(text)
                }
            }.create()
    }
}
