/*
 * Adapts the linked channels into a horizontal row of circular avatars, with an extra progress row
 * after the last one. Row types are decided by position. Each user row shows the avatar, the
 * partner's name and an unread marker, and its click listener gets the adapter and the channel
 * item. MatchesAdapter2 can replace linkedUsersList and then call notifyDataSetChanged to refresh
 * the row.
 */
package app.chat.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.LinkedUserItemBinding
import com.ixtarel.app.R
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop

class LinkedUsersAdapter(
    private val context: Context,
    var linkedUsersList: List<PubnubChannelMetadata>,
    var pubnubConversationsInterface: MatchesAdapter2.ConversationsListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        // One more row than there are users, so an empty list still yields a single progress row.
        return linkedUsersList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        // Only the position just past the last user is type 2. For example, with 3 users,
        // positions 0 to 2 are type 1 and position 3 is type 2.
        return if (position == linkedUsersList.size) 2 else 1
    }

    inner class LinkedUserHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val binding = LinkedUserItemBinding.bind(itemView)
    }

    inner class BottomProgressHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        /**
         * Type 2 progress rows need nothing bound. Only user rows read from the list.
         */
        when(holder.itemViewType) {
            1 -> {
                holder as LinkedUserHolder
                val item = linkedUsersList[position]
                with(holder.binding) {
                    Glide.with(context).load(item.custom.partner?.avatar).transform(CenterCrop(), CircleCrop()).into(avatarImage)
                    // custom.own must be non-null here. The unread flag decides whether the marker
                    // shows.
                    readUnreadIcon.visibility = if (item.custom.own!!.unread) View.VISIBLE
                    else View.GONE
                    nameText.text = item.custom.partner?.first_name
                    root.setOnClickListener(LinkedUserClickListener(this@LinkedUsersAdapter, item))
                }
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            // Type 2 inflates the progress layout. Every other type gets a user item.
            2 -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.bottom_progress_view, parent, false)
                BottomProgressHolder(itemView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.linked_user_item, parent, false)
                LinkedUserHolder(itemView)
            }
        }

    }

}
