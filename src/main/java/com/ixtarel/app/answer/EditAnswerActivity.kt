/*
 * Edits the answer to one question and hands it back to the screen that opened it. The question
 * model and any existing answer come from the intent. A text-change subscription keeps a
 * remaining-characters counter current, and it is disposed with the activity. About 500 ms after
 * creation, the cursor is placed and the keyboard is shown. Saving returns result 628 with the
 * model and the text, while closing finishes with no result.
 */
package com.ixtarel.app.answer

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.ixtarel.app.R
import com.ixtarel.app.models.entities.QuestionModel
import com.ixtarel.app.databinding.ActivityEditAnswerBinding
import com.ixtarel.app.base.BaseActivity2
import androidx.databinding.DataBindingUtil
import io.reactivex.disposables.CompositeDisposable
import com.jakewharton.rxbinding2.widget.RxTextView

class EditAnswerActivity : BaseActivity2() {

    private var originalAnswer: String? = null
    private var questionModel: QuestionModel? = null
    private var binding: ActivityEditAnswerBinding? = null
    private var disposables: CompositeDisposable? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_answer) as ActivityEditAnswerBinding

        val intent = getIntent()
        questionModel = intent.getParcelableExtra("QUESTION_MODEL")
        originalAnswer = intent.getStringExtra("EDIT_ANSWER")
        disposables = CompositeDisposable()
        // Shows how many of the 150 characters are still left.
        var disposable = binding?.answerEditText?.let { RxTextView.textChanges(it) }
            ?.subscribe {
                // textChanges emits the current text on subscribe and again after the setText
                // below, so the counter is right from the start. For example, a 40-character
                // existing answer shows "110 left".
                binding?.let {
                    it.answerEditText.text.let { s ->
                        it.charCountText.text = "${150 - s.toString().length} left"
                    }
                }
            }
        // Kept in the composite so that onDestroy disposes the subscription along with the
        // activity.
        disposable?.let { disposables!!.add(it) }
        binding?.questionText?.text = questionModel?.getquestion()

        // With no hint, the label is set to an empty string rather than left with its layout text.
        binding?.hintText?.text =
            if (questionModel?.qHint != null) "Hint: " + questionModel?.qHint else ""

        binding?.answerEditText?.setText(if (originalAnswer != null) originalAnswer else "")
        binding?.answerEditText?.requestFocus()
        binding?.saveButton?.setOnClickListener { saveAnswer(binding!!.answerEditText) }
        binding?.closeButton?.setOnClickListener { finish() }

        // Delayed so the field has been laid out and focused before the keyboard is requested.
        // Handler() binds to the main looper, because onCreate runs on the main thread.
        Handler().postDelayed(Runnable { focusAndShowKeyboard() }, 500)
    }

    private fun focusAndShowKeyboard() {
        originalAnswer?.let {
            binding?.answerEditText?.let { editText ->
                editText.setSelection(it.length.coerceAtMost(editText.length()))
            }
        }
        val imm = getSystemService("input_method") as InputMethodManager
        // Flag 1 is InputMethodManager.SHOW_IMPLICIT.
        imm.showSoftInput(binding?.answerEditText, 1)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // The !! relies on onCreate having created the composite.
        disposables!!.dispose()
    }

    fun saveAnswer(editText: EditText) {
        // An empty field does nothing and keeps the screen open; text is not trimmed, so
        // whitespace alone is accepted.
        if (editText.text.toString().length != 0) {
            val intent = Intent()
            intent.putExtra("QUESTION_MODEL", this.questionModel as Parcelable?)
            intent.putExtra("EDIT_ANSWER", editText.text.toString())
            // 628 is the value AnswerActivity checks as the result code before it reads
            // EDIT_ANSWER and QUESTION_MODEL.
            setResult(628, intent)
            finish()
        }
    }
}
