/*
 * Shows a fixed list of tips in a RecyclerView, each row a plain TextView built in code with no
 * layout file. The list given at construction is read on every bind and never changed here.
 */
package com.ixtarel.app.safetyTips

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.models.responses.SafetyTip

/** One row per tip: its title over its message. */
class SafetyTipsAdapter(private val tips: List<SafetyTip>) : RecyclerView.Adapter<SafetyTipsAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply {
        setPadding(0, 24, 0, 24)
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tip = tips[position]
        // listOfNotNull drops a missing title or message, so a tip with only one of them shows it
        // alone, with no blank line.
        holder.text.text = listOfNotNull(tip.getSafetyTitle(), tip.getSafetyMessage()).joinToString("\n")
    }

    override fun getItemCount() = tips.size
}
