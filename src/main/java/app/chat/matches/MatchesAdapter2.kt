/*
 * Builds the matches screen as one vertical list. Position 0 is a title, 1 is a likes-received
 * card, 2 holds a nested horizontal list of linked channels, and each later position is one
 * channelList conversation. linkedAdapter is kept across binds so row 2 reuses the nested adapter
 * while it is still attached. updateLists swaps in new lists and redraws everything. The title
 * row's attach and detach events call hideTitleBar and showTitleBar, so an outer title bar appears
 * only while the title row is off screen.
 */
package app.chat.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiUtils
import app.databinding.LikeReceivedBinding
import app.databinding.MatchedUserBinding
import app.databinding.MatchesActiveListBinding
import app.databinding.MatchesTitleBinding
import com.ixtarel.app.R
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import jp.wasabeef.glide.transformations.BlurTransformation

class MatchesAdapter2 (
    val context: Context,
    var combinedMatchesResponse: CombinedMatchesResponse,
    var channelList: List<PubnubChannelMetadata>,
    var linkedChannelList: List<PubnubChannelMetadata>,
    var pubnubConversationsInterface: ConversationsListener,
    val showTitleBar: () -> Unit,
    val hideTitleBar: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Created when row 2's holder has no adapter yet; later binds only swap its list.
     */
    private var linkedAdapter: LinkedUsersAdapter? = null
    inner class MatchesTitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = MatchesTitleBinding.bind(itemView)
    }

    inner class LikeReceivedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = LikeReceivedBinding.bind(itemView)
    }

    inner class LinkedListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = MatchesActiveListBinding.bind(itemView)
    }

    inner class MatchedUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = MatchedUserBinding.bind(itemView)
    }

    override fun getItemCount(): Int {
        // Three fixed header rows come before the conversations. An empty channelList gives 3
        // rows.
        return this.channelList.size + 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                // The title row has nothing to bind beyond its layout.
                holder as MatchesTitleHolder
            }
            1 -> {
                holder as LikeReceivedHolder
                // A null avatar means no likes. That branch also clears the click listener, so a
                // reused holder keeps no stale listener.
                if (combinedMatchesResponse.like_received_avatar != null) {
                    holder.binding.likesContainer.visibility = View.VISIBLE
                    holder.binding.noLikesView.visibility = View.GONE
                    holder.binding.titleText.text = if( combinedMatchesResponse.has_subscription) "Match with people" else "See who is interested"
                    holder.binding.subtitleText.text = if (combinedMatchesResponse.has_subscription) "who are interested in you" else "in you and match now!"
                    val shiftedGlideImageRequest = Glide
                        .with(context)
                        .load(combinedMatchesResponse.like_received_avatar)
                        .transform(CenterCrop(), CircleCrop())
                    // Without a subscription, the second transform call gives the full chain, with
                    // BlurTransformation(25) between the crops, so the avatar shows blurred.
                    // Subscribers get the plain circular crop.
                    if (!combinedMatchesResponse.has_subscription) shiftedGlideImageRequest.transform(CenterCrop(), BlurTransformation(25), CircleCrop()
                    ).into(holder.binding.likeAvatarImage) else shiftedGlideImageRequest.into(holder.binding.likeAvatarImage)

                    holder.binding.root.setOnClickListener(LikeReceivedClickListener(this))
                } else {
                    holder.binding.noLikesView.visibility = View.VISIBLE
                    holder.binding.likesContainer.visibility = View.GONE
                    holder.binding.root.setOnClickListener(null)
                }
            }
            2 -> {
                holder as LinkedListHolder
                // Layout manager, adapter and scroll listener are set when this holder's list is
                // not yet attached to the adapter.
                if (linkedAdapter == null || holder.binding.linkedUsersRecyclerView.adapter !== linkedAdapter) {
                    linkedAdapter = LinkedUsersAdapter(context, linkedChannelList, pubnubConversationsInterface)
                    with(holder.binding) {
                        linkedUsersRecyclerView.apply {
                            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                            adapter = linkedAdapter
                            setOnScrollChangeListener(LinkedListScrollListener(holder))
                        }

                    }



                }
                else linkedAdapter!!.linkedUsersList = linkedChannelList
                // Runs on both branches, so a list swapped into the existing adapter is redrawn.
                linkedAdapter!!.notifyDataSetChanged()

                with(holder.binding) {
                    // The divider is hidden while there are no linked channels.
                    divider.visibility = if (linkedChannelList.isEmpty()) View.GONE else View.VISIBLE
                }
            }
            3 -> {
                holder as MatchedUserHolder
                System.out.println("ChannellistSize " + channelList.size)
                with(holder.binding) {
                    // Subtracts the three header rows to get the list index. Adapter position 3
                    // reads channelList[0].
                    Glide.with(context).load(channelList[position - 3].custom.partner?.avatar).transform(CenterCrop(), CircleCrop()).into(avatarImage)
                    nameText.text = channelList[position - 3].custom.partner?.first_name
                    messageText.text = channelList[position - 3].custom.message
                    var date = ""
                    // If formatDate throws, the exception is printed and the date text stays
                    // empty.
                    try {
                        date = UiUtils.formatDate(channelList[position - 3].custom.date)
                    } catch (e:Exception) {
                        e.printStackTrace()
                    }
                    dateText.text = date

                    // custom.own must be non-null. Unread conversations show the marker and black
                    // message text, and read ones use c_eight.
                    readUnreadIcon.visibility = if (channelList[position - 3].custom.own!!.unread) View.VISIBLE else View.GONE

                    messageText.setTextColor(if (channelList[position - 3].custom.own!!.unread) ContextCompat.getColor(context, R.color.black) else ContextCompat.getColor(context, R.color.c_eight))
                    // The listener gets the adapter position, not the channelList index, so it
                    // must take off the 3 header rows itself.
                    root.setOnClickListener(ItemOffsetClickListener(this@MatchesAdapter2, position))
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // These must match getItemViewType. Type 0 falls to the else branch and gets the title
        // layout.
        return when (viewType) {
            1 -> {
                LikeReceivedHolder(LayoutInflater.from(context).inflate(R.layout.linked_user, parent, false))
            }
            2 -> {
                LinkedListHolder(LayoutInflater.from(context).inflate(R.layout.linked_active_list_view, parent, false))
            }
            3 -> {
                MatchedUserHolder(LayoutInflater.from(context).inflate(R.layout.item_matched_user_view, parent, false))
            }
            else -> {
                MatchesTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_matches_title, parent, false))
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The first three positions each have their own type. Every later position shares type 3.
        return when (position) {
            0 -> 0
            1 -> 1
            2 -> 2
            else -> 3
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        // Compares against position 0, so only the title row toggles the outer title bar.
        if (holder.adapterPosition == 0) {
            this.hideTitleBar()
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        if (holder.adapterPosition == 0) {
            this.showTitleBar()
        }
    }

    fun updateLists(matchesList: List<PubnubChannelMetadata>, linkedChannelList: List<PubnubChannelMetadata>) {
        // toMutableList copies the caller's lists, so later changes the caller makes to them do
        // not reach the adapter.
        this.channelList = matchesList.toMutableList()
        this.linkedChannelList = linkedChannelList.toMutableList()
        // A full refresh rebinds row 2, which puts the new linked list into the existing nested
        // adapter.
        this.notifyDataSetChanged()

    }

    /**
     * Handed unchanged to LinkedUsersAdapter, so linked rows and matches share one listener.
     */
    interface ConversationsListener {
        fun onChannelSelected(channel: PubnubChannelMetadata)
        fun onChannelsCleared()
        fun onLoadMore()
    }
}
