/*
 * Feeds a RecyclerView one row per answer, then a trailing add row that uses the same
 * answer_list_item layout. The row's position decides which of the three callbacks a tap or long
 * press reaches.
 */
package app.common.core.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.data.model.IceBreaker
import com.ixtarel.app.R

/**
 * The icebreaker answers of the edit-profile screen, then an "add" row. Taps: the add row adds
 * (position), an answer edits it, a long press offers to replace its question.
 */
class AnswerListAdapter(
    private val answers: List<IceBreaker>,
    private val onAdd: (Int) -> Unit,
    private val onEdit: (Int) -> Unit,
    private val onReplace: (Int) -> Unit
) : RecyclerView.Adapter<AnswerListAdapter.AnswerHolder>() {

    class AnswerHolder(view: View) : RecyclerView.ViewHolder(view) {
        val question: TextView = view.findViewById(R.id.answer_question)
        val answer: TextView = view.findViewById(R.id.answer_text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AnswerHolder(LayoutInflater.from(parent.context).inflate(R.layout.answer_list_item, parent, false))

    /**
     * The extra row is the add row, so an empty answers list still shows exactly one row, at
     * position 0.
     */
    override fun getItemCount() = answers.size + 1

    override fun onBindViewHolder(holder: AnswerHolder, position: Int) {
        // getOrNull gives null only for the trailing position, which is how the add row is told
        // apart; with 2 answers, position 2 yields null.
        val item = answers.getOrNull(position)
        holder.question.text = item?.question ?: "+ Add an icebreaker"
        holder.answer.text = item?.answer
        // Holders are reused, so visibility is set both ways on each bind; otherwise an answer row
        // recycled as the add row would keep showing its answer text.
        holder.answer.visibility = if (item == null) View.GONE else View.VISIBLE
        holder.itemView.setOnClickListener { if (item == null) onAdd(position) else onEdit(position) }
        // Returning false for the add row leaves the long press unconsumed.
        holder.itemView.setOnLongClickListener { if (item != null) onReplace(position); item != null }
    }
}
