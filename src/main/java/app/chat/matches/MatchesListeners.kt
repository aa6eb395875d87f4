/*
 * Click handling and a list adapter for the matches screen. Both listeners first play the press
 * animation on the tapped view, then act through the adapter they hold. The likes row either sets
 * tab 2 on the activity's HomeViewModel or navigates to the subscription purchase; a new-match
 * item hands its channel to the conversations interface. ServerLinkedUsersAdapter draws the
 * server's matched users, adding a progress item at the end while more are expected.
 */
package app.chat.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiUtils
import app.chat.navigation.ChatDirections
import app.databinding.LinkedUserItemBinding
import com.brirafen.app.data.response.home.chat.MatchedUser
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.brirafen.app.viewmodels.HomeViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.ixtarel.app.R

/** The likes-received row: a subscriber goes to the Likes tab, anyone else is offered a subscription. */
class LikeReceivedClickListener(private val adapter: MatchesAdapter2) : View.OnClickListener {
    override fun onClick(view: View) {
        UiUtils.onViewClicked(view)
        if (adapter.combinedMatchesResponse.has_subscription)
            // The view model is scoped to the activity, so this is the instance the activity's
            // other fragments get. The cast requires the adapter's context to be a
            // FragmentActivity.
            ViewModelProvider(adapter.context as FragmentActivity)[HomeViewModel::class.java].tabRequest.value = 2
        else Navigation.findNavController(view).navigate(ChatDirections.BuySubscription(1, "matches_tab"))
    }
}

/** A new match in the horizontal row opens its conversation. */
class LinkedUserClickListener(private val adapter: LinkedUsersAdapter, private val item: PubnubChannelMetadata) : View.OnClickListener {
    override fun onClick(view: View) {
        UiUtils.onViewClicked(view)
        adapter.pubnubConversationsInterface.onChannelSelected(item)
    }
}

/** The horizontal row of new matches of the server list; a trailing progress row while hasMore. */
class ServerLinkedUsersAdapter(
    private val context: Context,
    var linkedUsersList: List<MatchedUser>,
    private val onUserClicked: (MatchedUser, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts true, so a fresh adapter shows the progress item until it is told there is no more.
     */
    var hasMore = true

    /**
     * For example, 5 users with hasMore give 6 items, the last one being the progress view.
     */
    override fun getItemCount() = linkedUsersList.size + if (hasMore) 1 else 0

    /**
     * Only the trailing progress item sits at a position equal to the list size; without hasMore,
     * no such position exists.
     */
    override fun getItemViewType(position: Int) = if (position == linkedUsersList.size) 2 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context)
            .inflate(if (viewType == 2) R.layout.bottom_progress_view else R.layout.linked_user_item, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Progress items have nothing to bind.
        if (holder.itemViewType != 1) return
        val user = linkedUsersList[position]
        // A binding is made on every bind instead of being kept in the holder.
        with(LinkedUserItemBinding.bind(holder.itemView)) {
            Glide.with(context).load(user.avatar).transform(CenterCrop(), CircleCrop()).into(avatarImage)
            readUnreadIcon.visibility = if (user.unread) View.VISIBLE else View.GONE
            nameText.text = user.first_name
            // The click passes the position the item had when it was bound.
            root.setOnClickListener { onUserClicked(user, position) }
        }
    }
}
