/*
 * Lets the user pick a question from a list and edit its answer, then returns the result to the
 * caller. The list, the current answer, its question and its question id come from the launching
 * intent. Picking a question opens EditAnswerActivity for result under code 628, pre-filled only
 * when it is the question already answered. When the editor returns 628 with text, this screen
 * finishes with result 612, carrying the chosen question, the new answer and the previously
 * answered question id.
 */
package com.ixtarel.app.answer

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtarel.app.models.entities.QuestionModel
import com.ixtarel.app.databinding.ActivityAnswerBinding
import com.ixtarel.app.answer.AnswerEditDialogFragment as AnswerEditor
import com.ixtarel.app.base.BaseActivity2

class AnswerActivity : BaseActivity2() {

    private var binding: ActivityAnswerBinding? = null
    private var answer: String? = null
    private var question: String? = null
    private var questionId: Int = 0
    private var questionHint: String? = null
    private var questions: List<QuestionModel>? = null
    private var updateAnswer: Boolean = false
    private var adapter: QuestionAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAnswerBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Throws if the activity is started without extras; likewise, questions!! below throws if
        // the list extra is absent.
        val bundle = getIntent().getExtras()!!
        questions = bundle.getParcelableArrayList("com.desiApp.questions")
        answer = bundle.getString("USER_ANSWER")
        question = bundle.getString("USER_QUESTION")
        // getInt gives 0 when the extra is missing, so no question will match for pre-filling.
        questionId = bundle.getInt("USER_QUESTION_ID")
        questionHint = bundle.getString("USER_QUESTION_HINT")
        updateAnswer = bundle.getBoolean("UPDATE_ANSWER")
        adapter = QuestionAdapter(this, questions!!)
        binding!!.questionsRecyclerView.setLayoutManager(LinearLayoutManager(this))
        binding!!.questionsRecyclerView.setAdapter(adapter)
        binding!!.backButton.setOnClickListener { onBackPressed() }
        adapter!!.setOnQuestionClickListener(object : QuestionAdapter.OnQuestionClickListener {
            override fun onQuestionClick(model: QuestionModel?) {
                openEditor(model!!)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is checked. Closing the editor without saving finishes it with
        // RESULT_CANCELED, so nothing happens here and this screen stays open.
        if (resultCode == 628 && data != null) {
            val answer = data.getStringExtra("EDIT_ANSWER")
            val questionModel = data.getParcelableExtra<Parcelable>("QUESTION_MODEL")!! as QuestionModel
            if (answer != null) {
                // questionId here is the id this screen was opened with, not the chosen one, so
                // the caller can tell whether the user switched to a different question.
                finishWithResult(questionModel, answer, questionId)
            }
        }
    }

    private fun finishWithResult(questionModel: QuestionModel, answer: String, previousQuestionId: Int) {
        val data = Intent()
        data.putExtra("USER_QUESTION_ID", questionModel.questionId)
        data.putExtra("USER_ANSWER", answer)
        data.putExtra("USER_QUESTION", questionModel.getquestion())
        data.putExtra("PREV_USER_ID", previousQuestionId)
        // The caller must check for 612; this screen never sets RESULT_OK.
        setResult(612, data)
        finish()
    }

    fun openEditor(questionModel: QuestionModel) {
        val editIntent = Intent().apply {
            setClass(this@AnswerActivity, EditAnswerActivity::class.java)
        }

        var ansFrag = AnswerEditor()
        // Pre-fill only when the chosen question is the one already answered; for any other
        // question the editor opens empty.
        if (questionModel.questionId == questionId) {
            answer?.let {
                ansFrag.setAnswer(it)
                editIntent.putExtra("EDIT_ANSWER", answer)
            }
        }
        val q = questionModel
        editIntent.putExtra("QUESTION_MODEL", q as Parcelable)

        startActivityForResult(editIntent, 628)
        ansFrag.setQuestionModel(questionModel)
        ansFrag.setOnAnswerUpdateListener(object : AnswerEditor.OnAnswerUpdateListener {
            override fun onAnswerUpdate(answer: String) {
                finishWithResult(questionModel, answer, questionId)
            }
        })
    }
}
