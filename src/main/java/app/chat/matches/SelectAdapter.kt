/*
 * Lists the Select users behind a fixed header row, with an optional loading row after them, all
 * in one item layout. Every bind first clears the button and the row click, then chooses what to
 * show by position, because the same holders are reused for all three kinds of row. Clicks go to
 * listener classes built with this adapter, which exposes selectResponse and callbacks for their
 * use.
 */
package app.chat.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.select.SelectListResponse
import com.ixtarel.app.R

/**
 * The Select list: a "know more" row first, then one row per user, then a loading footer while
 * showFooter is set. Positions of users are one more than their index.
 */
class SelectAdapter(
    private val context: Context,
    @JvmField val selectResponse: SelectListResponse,
    @JvmField val callbacks: SelectAdapterListener
) : RecyclerView.Adapter<SelectAdapter.Holder>() {
    /**
     * When true, adds one loading row after the users.
     */
    var showFooter = false

    interface SelectAdapterListener {
        fun onProfileClicked(select: Profile, position: Int, subscribeFlag: Boolean)
        fun onKnowMoreClicked(subscribeFlag: Boolean)
        fun showProgress()
        fun hideProgress()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.item_text)
        val button: Button = view.findViewById(R.id.item_button)
    }

    /**
     * For example, 3 users give 4 rows without the footer (header plus users) and 5 with it.
     */
    override fun getItemCount() = selectResponse.users.size + if (showFooter) 2 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.select_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Cleared on every bind, so a recycled header or user row does not carry its button or
        // click into another kind of row.
        holder.button.visibility = View.GONE
        holder.itemView.setOnClickListener(null)
        when {
            position == 0 -> {
                holder.text.text = "Select: members chosen for you"
                holder.button.text = "Know more"
                holder.button.visibility = View.VISIBLE
                holder.button.setOnClickListener(SubscriptionSelectClickListener(this))
            }
            // Only the footer's position is greater than the user count; with 3 users, that is
            // position 4.
            position > selectResponse.users.size -> holder.text.text = "Loading…"
            else -> {
                // The header takes position 0, so position 1 shows users[0].
                val user = selectResponse.users[position - 1]
                holder.text.text = "${user.general_information.first_name}, ${user.general_information.age}"
                // The adapter position is passed on, not the list index.
                holder.itemView.setOnClickListener(ProfileSelectClickListener(this, user, position))
            }
        }
    }
}
