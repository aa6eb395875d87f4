/*
 * Turns a list of FirebaseMessage into three row kinds, chosen in getItemViewType: a bare centered
 * TextView for date rows, and inflated layouts for own and partner messages. onBindViewHolder
 * fills in the text, the reply preview and the like mark. Tapping the like on a partner message
 * flips its flag in place, rebinds the row and reports the message through Listener. When loading
 * is false, binding row 0 posts onLoadMore and sets loading, which stays set until the caller
 * clears it with setLoading(false).
 */
package com.ixtarel.app.chat

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R
import com.ixtarel.app.models.firebaseModel.FirebaseMessage

/**
 * The chat's rows: date separators, own messages and the partner's (a partner's message can be liked). Binding the
 * first row asks the load-more listener for an older page, once per page.
 */
class ChatAdapter(
    private val context: Context,
    private val messages: ArrayList<FirebaseMessage>,
    private val ownRefId: String?,
    private val refId: String?,
    private val ownAvatar: String?,
    private val partnerAvatar: String?,
    private val userName: String?
) : RecyclerView.Adapter<ChatAdapter.Holder>() {
    private var listener: Listener? = null
    private var loadMoreListener: LoadMoreListener? = null
    /**
     * Guards the page request: it is true from the moment row 0 asks for a page until
     * setLoading(false) is called.
     */
    private var loading = false

    interface Listener {
        fun onMessageLiked(message: FirebaseMessage)
    }

    interface LoadMoreListener {
        fun onLoadMore()
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Date rows are a bare TextView with no matching id, so the lookup returns null and the
         * view itself is used. reply and like stay null on those rows, which is why binding uses
         * safe calls.
         */
        val text: TextView? = view.findViewById(R.id.message_text) ?: view as? TextView
        val reply: TextView? = view.findViewById(R.id.reply_text)
        val like: TextView? = view.findViewById(R.id.like_button)
    }

    fun setMessageListener(listener: Listener?) {
        this.listener = listener
    }

    fun setLoadMoreListener(loadMoreListener: LoadMoreListener?) {
        this.loadMoreListener = loadMoreListener
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    fun release() {
        listener = null
        loadMoreListener = null
    }

    override fun getItemCount() = messages.size

    /**
     * The date type is checked before the sender. A message whose sender_ref_id equals ownRefId is
     * own, and that includes the case where both are null; any other message is the partner's.
     */
    override fun getItemViewType(position: Int) = when {
        messages[position].type == "date" -> TYPE_DATE
        messages[position].sender_ref_id == ownRefId -> TYPE_OWN
        else -> TYPE_PARTNER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(when (viewType) {
        TYPE_DATE -> TextView(context).apply { gravity = Gravity.CENTER; setPadding(0, 12, 0, 12) }
        TYPE_OWN -> LayoutInflater.from(context).inflate(R.layout.chat_own_message, parent, false)
        else -> LayoutInflater.from(context).inflate(R.layout.chat_partner_message, parent, false)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        if (message.type == "date") {
            holder.text?.text = message.created_at?.take(10)
        } else {
            holder.text?.text = if (message.type == "audio") "Voice note" else message.content
            holder.reply?.visibility = if (message.previous_message.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.reply?.text = message.previous_message
            val liked = message.has_receiver_liked == true
            // A liked message shows one mark. An unliked own message shows nothing, and an unliked
            // partner message shows another mark that can be tapped.
            holder.like?.text = if (liked) "\u2665" else if (message.sender_ref_id == ownRefId) "" else "\u2661"
            if (message.sender_ref_id != ownRefId) holder.like?.setOnClickListener {
                // liked is the value read at bind time, so each tap stores the opposite of what
                // the row last showed; notifyItemChanged then redraws the mark.
                message.has_receiver_liked = !liked
                notifyItemChanged(holder.bindingAdapterPosition)
                listener?.onMessageLiked(message)
            }
        }
        // Posting delays onLoadMore until this bind has returned, so the callback can change the
        // list outside the bind pass.
        if (position == 0 && !loading && loadMoreListener != null) {
            loading = true
            val more = loadMoreListener!!
            holder.itemView.post { more.onLoadMore() }
        }
    }

    companion object {
        const val TYPE_DATE = 0
        const val TYPE_OWN = 1
        const val TYPE_PARTNER = 2
    }
}
