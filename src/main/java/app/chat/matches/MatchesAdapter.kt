/*
 * Lays out the matches screen as a single RecyclerView list: a title row, a likes-received card, a
 * horizontal list of active linked users, one row per conversation message, and a trailing
 * progress row. getItemViewType maps positions to these types, and message rows are offset by
 * three to index into the messages list. Counts and content are read live from
 * combinedMatchesResponse, so replacing it or changing currentPage or showBottomProgress only
 * shows up on the next bind. Taps and scroll changes leave through the constructor lambdas and
 * through listener objects that are handed this adapter.
 */
package app.chat.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiUtils
import app.databinding.BottomProgressBinding
import app.databinding.LikeReceivedBinding
import app.databinding.MatchedUserBinding
import app.databinding.MatchesActiveListBinding
import app.databinding.MatchesTitleBinding
import com.ixtarel.app.R
import com.brirafen.app.data.response.home.chat.CombinedMatchesResponse
import com.brirafen.app.data.response.home.chat.MatchedUser
import com.brirafen.app.data.response.home.chat.Message
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * combinedMatchesResponse is a var that getItemCount and every bind read directly.
 * linkedScrollOffset is the horizontal pixel offset the linked list is restored to when its inner
 * adapter is attached.
 */
class MatchesAdapter(
    private val context: Context,
    var combinedMatchesResponse: CombinedMatchesResponse,
    val goToLikesReceived: () -> Unit = {},
    val buySubscription: () -> Unit = {},
    val chat_with_user: (Message, Int) -> Unit = {_,_ ->},
    private val chat_with_linked_connection: (MatchedUser, Int) -> Unit = {_,_ ->},
    val linkedRvScrolled: (Int, Int) -> Unit = {_,_ ->},
    private val showTitleBar: () -> Unit = {},
    private val hideTitleBar: () -> Unit = {},
    private var linkedScrollOffset: Int,
    var currentPage: Int = 1
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {


    // A single inner adapter is kept across binds, so a rebind of the linked-list row can update
    // its users instead of rebuilding the list.
    private var linkedAdapter: ServerLinkedUsersAdapter? = null

    // This is read only while binding the progress row. A change takes effect once that row is
    // bound again.
    var showBottomProgress = true

    override fun getItemCount(): Int {
        // When there are neither messages nor linked users, only the title row and the optional
        // likes card are shown, with no linked list and no progress row.
        return if (combinedMatchesResponse.conversations.messages.isEmpty() && combinedMatchesResponse.active_linked_users.users.isEmpty()) {
            // If like_received_avatar is null the count is 1, so only the title row appears.
            if (combinedMatchesResponse.like_received_avatar != null) 2 else 1
        } else {
            // The four extra rows are the title, likes card, linked list and progress row. For
            // example, 5 messages give 9 rows: messages at positions 3–7 and progress at 8.
            combinedMatchesResponse.conversations.messages.size + 4
        }
    }

    // Type 2 is never produced. Because messages.size + 3 is at least 3, the progress case cannot
    // collide with positions 0–2. With no messages but some linked users, position 3 is the
    // progress row.
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                0
            }
            1 -> {
                1
            }
            2 -> {
                3
            }
            (combinedMatchesResponse.conversations.messages.size + 3) -> {
                // on end with messages
                5
            }
            else -> {
                4
            }
        }
    }

    // viewHolder.itemViewType picks the branch, and each branch casts to the holder class that
    // onCreateViewHolder made for that type.
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        when (viewHolder.itemViewType) {
            0 -> {
                // bind titlebar
                viewHolder as TitleHolder
            }
            1 -> {
                // bind like received
                viewHolder as LikeReceivedHolder
                // A null avatar switches the card to its placeholder and clears the click
                // listener. Without this, a reused row would keep the previous listener.
                if (combinedMatchesResponse.like_received_avatar != null) {
                    viewHolder.binding.container.visibility = View.VISIBLE
                    viewHolder.binding.placeholder.visibility = View.GONE
                    // The subscription flag selects both the wording and, below, whether the
                    // avatar is blurred.
                    viewHolder.binding.title.text = if(combinedMatchesResponse.has_subscription) "Match with people" else "See who is interested"
                    viewHolder.binding.subtitle.text = if(combinedMatchesResponse.has_subscription) "who are interested in you" else "in you and match now!"
                    var requestBuilder = Glide.with(context).load(combinedMatchesResponse.like_received_avatar)
                        .transform(CenterCrop(), CircleCrop())
                    // The blur call lists the crop steps again, so this chain stands on its own:
                    // center crop, blur of radius 25, then circle crop.
                    if(!combinedMatchesResponse.has_subscription){
                        requestBuilder = requestBuilder
                            .transform(CenterCrop(), BlurTransformation(25), CircleCrop())
                    }
                    requestBuilder.into(viewHolder.binding.avatar)
                    // A new listener is created on each bind and is given this adapter.
                    viewHolder.binding.root.setOnClickListener(SubscriptionClickListener(this))
                } else {
                    viewHolder.binding.placeholder.visibility = View.VISIBLE
                    viewHolder.binding.container.visibility = View.GONE
                    viewHolder.binding.root.setOnClickListener(null)
                }
            }
            3 -> {
                // bind linked list
                viewHolder as LinkedListHolder
                // The inner adapter, layout manager and scroll listener are set up when this
                // holder's list is not yet attached to the adapter. Later binds just swap in the
                // current users list.
                if (linkedAdapter == null || viewHolder.binding.linkedList.adapter !== linkedAdapter) {
                    // A new inner adapter is built when none exists yet or when this holder's list
                    // shows a different instance, such as a freshly created holder. Otherwise only
                    // the users list is swapped in below.
                    linkedAdapter = ServerLinkedUsersAdapter(
                        context,
                        combinedMatchesResponse.active_linked_users.users,
                        chat_with_linked_connection
                    )
                    // After the horizontal layout manager and the scroll listener are installed,
                    // the list is scrolled to item 0 with the negated linkedScrollOffset. This
                    // restores the stored horizontal position.
                    viewHolder.binding.linkedList.apply {
                        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                        adapter = linkedAdapter
                        setOnScrollChangeListener(object : View.OnScrollChangeListener {
                            override fun onScrollChange(
                                view: View?,
                                scrollX: Int,
                                scrollY: Int,
                                oldScrollX: Int,
                                oldScrollY: Int
                            ) {
                                // The listener reads the list's own computed scroll offset rather
                                // than the callback arguments.
                                val offset = viewHolder.binding.linkedList.computeHorizontalScrollOffset()
                                // At offset 0 the outer title bar is shown and the divider hidden.
                                // Any positive offset hides the title bar and shows the divider.
                                if (offset == 0) {
                                    showTitleBar()
                                    viewHolder.binding.divider.visibility = View.GONE
                                } else if (offset > 0) {
                                    hideTitleBar()
                                    viewHolder.binding.divider.visibility = View.VISIBLE
                                }
                                // A fresh HorizontalScrollListener is constructed on every scroll
                                // event and handed the same arguments.
                                HorizontalScrollListener(viewHolder, this@MatchesAdapter).onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
                            }
                        })
                    }
                    (viewHolder.binding.linkedList.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        0,
                        -(linkedScrollOffset)
                    )
                } else {
                    // Reuses the existing inner adapter with the latest users list. The shared
                    // notify call below redraws it.
                    linkedAdapter!!.linkedUsersList = combinedMatchesResponse.active_linked_users.users
                }
                // Only an exact match between currentPage and total_pages turns off hasMore, and
                // nothing here turns it back on.
                if(currentPage == combinedMatchesResponse.active_linked_users.total_pages){
                    linkedAdapter!!.hasMore = false
                }
                linkedAdapter!!.notifyDataSetChanged()
                // On each bind the divider is reset from whether the users list is empty,
                // overriding whatever the scroll listener last set.
                viewHolder.binding.divider.visibility =
                    if (combinedMatchesResponse.active_linked_users.users.isEmpty()) View.GONE else View.VISIBLE
            }
            5 -> {
                // bottom progress bar
                viewHolder as ProgressHolder
                // ProgressHolder keeps no binding, so the layout is bound again from itemView on
                // each bind.
                val progressItemBinding = BottomProgressBinding.bind(viewHolder.itemView)
                if (showBottomProgress)
                    progressItemBinding.progressBar.visibility = View.VISIBLE
                else
                    progressItemBinding.progressBar.visibility = View.GONE
            }
            else -> {
                // bind chat items
                viewHolder as MatchedUserHolder
                // Message rows start at adapter position 3, so pos 3 maps to message index 0.
                val message = combinedMatchesResponse.conversations.messages[pos - 3]
                with(viewHolder.binding) {
                    Glide.with(context).load(message.avatar).transform(CenterCrop(), CircleCrop()).into(avatar)
                    nameText.text = message.first_name
                    messageText.text = message.message
                    // If date formatting throws, the error is logged and the date text is left
                    // empty instead of failing the bind.
                    dateText.text = try {
                        UiUtils.formatDate(message.date)
                    } catch (e: Exception) {
                        UiUtils.logError(e)
                        e.printStackTrace()
                        ""
                    }
                    // An unread message shows the icon and black text. A read message hides the
                    // icon and uses the c_eight color.
                    readUnreadIcon.visibility = if(message.unread) View.VISIBLE else View.GONE
                    messageText.setTextColor(if(message.unread) getColor(context, R.color.black) else getColor(context, R.color.c_eight))
                    // The listener receives the message and its index in the messages list, not
                    // the adapter position.
                    root.setOnClickListener(MessageClickListener(this@MatchesAdapter, message, pos - 3))
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each type inflates its own layout without attaching it to the parent, as RecyclerView
        // requires. Type 4 and any other unmatched type fall through to the message-row layout.
        return when (viewType) {
            0 -> {
                // create titlebar
                TitleHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_matches_title,
                        parent,
                        false
                    )
                )
            }
            1 -> {
                // create likereceived
                LikeReceivedHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.linked_user,
                        parent,
                        false
                    )
                )
            }
            3 -> {
                // create linked list
                LinkedListHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.linked_active_list_view,
                        parent,
                        false
                    )
                )
            }
            5 -> {
                // create progress bar
                ProgressHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.bottom_progress_view,
                        parent,
                        false
                    )
                )
            }
            else -> {
                // create chat items
                MatchedUserHolder(
                    LayoutInflater.from(context).inflate(
                        R.layout.item_matched_user_view,
                        parent,
                        false
                    )
                )
            }
        }
    }

    // The binding is created once per holder and reused on every bind. Being inner, each holder
    // keeps a reference to the adapter.
    inner class LinkedListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = MatchesActiveListBinding.bind(itemView)
    }

    inner class MatchedUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = MatchedUserBinding.bind(itemView)
    }

    inner class TitleHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = MatchesTitleBinding.bind(itemView)
    }

    inner class LikeReceivedHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = LikeReceivedBinding.bind(itemView)
    }

    // There is no binding field here. The progress branch of onBindViewHolder binds the layout
    // itself.
    inner class ProgressHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
