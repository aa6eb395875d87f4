/*
 * Shows one TextView row per Icebreaker and routes taps to the listener by whether the slot has an
 * answer. As TouchHelperCallback's ItemMoveListener, it swaps entries of the constructor's list on
 * each drag step and hands that whole list to the listener when the drag ends.
 */
package com.ixtarel.app.editProfile

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.models.entities.Icebreaker
import java.util.Collections

/** The icebreaker slots: an answered one opens its answer to edit, a blank one offers a question; a drop reports the new order. */
class IcebreakerAdapter(private val context: Context, private var listener: Listener?, private val icebreakers: ArrayList<Icebreaker>) :
    RecyclerView.Adapter<IcebreakerAdapter.Holder>(), TouchHelperCallback.ItemMoveListener {

    interface Listener {
        fun onAddAnswer(position: Int)

        fun onEditAnswer(position: Int)

        fun onAnswersReordered(answers: List<Icebreaker>)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun getItemCount() = icebreakers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(TextView(context).apply { setPadding(24, 24, 24, 24); textSize = 16f; layoutParams = RecyclerView.LayoutParams(-1, -2) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val icebreaker = icebreakers[position]
        // An answerId of 0 marks a blank slot. The result is captured at bind time, so the tap
        // handler uses the state the row was bound with.
        val answered = icebreaker.answerId != 0
        holder.text.text = if (answered) "${icebreaker.iceQuestion}\n${icebreaker.answerString}" else "+ Add an icebreaker"
        holder.text.setOnClickListener {
            // The position is read at tap time, so it follows any moves made after the row was
            // bound.
            if (answered) listener?.onEditAnswer(holder.bindingAdapterPosition) else listener?.onAddAnswer(holder.bindingAdapterPosition)
        }
    }

    override fun onItemMove(from: Int, to: Int): Boolean {
        // The swap changes the caller's list in place. A drag from 0 to 2 arrives as two steps,
        // swapping 0 with 1 and then 1 with 2.
        Collections.swap(icebreakers, from, to)
        notifyItemMoved(from, to)
        return true
    }

    override fun onMoveFinished() {
        // The listener receives the adapter's own list, not a copy.
        listener?.onAnswersReordered(icebreakers)
    }
}
