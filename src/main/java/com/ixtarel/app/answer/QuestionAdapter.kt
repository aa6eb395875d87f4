/*
 * A RecyclerView adapter that shows each question's text in a one-line list row and reports taps
 * through a listener that can be set.
 */
package com.ixtarel.app.answer

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.models.entities.QuestionModel

/** The icebreaker questions to pick from; a tap hands the question to the listener. */
class QuestionAdapter(private val context: Context, private val questions: List<QuestionModel>) :
    RecyclerView.Adapter<QuestionAdapter.Holder>() {
    private var listener: OnQuestionClickListener? = null

    interface OnQuestionClickListener {
        fun onQuestionClick(model: QuestionModel?)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setOnQuestionClickListener(listener: OnQuestionClickListener?) {
        this.listener = listener
    }

    override fun getItemCount() = questions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = questions[position].getquestion()
        // The position is read when the row is tapped, so a row that moved after binding still
        // reports its current question. Without a listener, taps do nothing.
        holder.text.setOnClickListener { listener?.onQuestionClick(questions[holder.bindingAdapterPosition]) }
    }
}
