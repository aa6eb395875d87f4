/*
 * Binds chat messages to a single row layout, picking text, photo or audio by the message's
 * lowercased type and aligning the row by who sent it. The adapter holds one MediaPlayer for all
 * rows. Each audio tap releases the current player before preparing a new one asynchronously, and
 * stopPlayback releases it from outside. setMessages swaps in the whole list and redraws every
 * row.
 */
package app.chat.matches

import android.content.Context
import android.media.MediaPlayer
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.data.response.home.chat.ChatMessage
import com.bumptech.glide.Glide
import com.ixtarel.app.R
import java.io.File

/** The chat's messages: text, photo (its url) and audio (tap to play); own messages on the right. */
class ChatAdapter(private val context: Context, private var messages: List<ChatMessage>) : RecyclerView.Adapter<ChatAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val text: TextView = view.findViewById(R.id.message_text)
        val image: ImageView = view.findViewById(R.id.message_image)
    }

    /** A photo being uploaded, shown until its message arrives. */
    class UploadPreview { var file: File? = null }
    /**
     * Kept on the adapter, so the file survives rebinds; nothing in this adapter reads it.
     */
    val uploadPreview = UploadPreview()
    /**
     * Exposes notifyDataSetChanged through an inner object; calling it redraws every row.
     */
    inner class ChangeNotifier { fun notifyChanged() = notifyDataSetChanged() }
    val changeNotifier = ChangeNotifier()
    /**
     * At most one player exists at a time. It is null before the first tap, after stopPlayback,
     * and after a failed start.
     */
    private var player: MediaPlayer? = null

    fun setMessages(list: List<ChatMessage>) {
        messages = list
        notifyDataSetChanged()
    }

    fun stopPlayback() {
        player?.release()
        player = null
    }

    override fun getItemCount() = messages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_chat_message, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val message = messages[position]
        (holder.itemView as LinearLayout).gravity = if (message.ownMessage) Gravity.END else Gravity.START
        // Lowercasing lets "Photo" and "photo" match; a null type falls through to the text case.
        val type = message.type?.lowercase()
        holder.image.visibility = if (type == "photo") View.VISIBLE else View.GONE
        // url is tried first, with content as the fallback source for the image.
        if (type == "photo") Glide.with(context).load(message.url ?: message.content).into(holder.image)
        holder.text.text = if (type == "audio") "▶ Audio message" else message.message ?: message.content
        // Rows are recycled, so a non-audio row clears any listener left by an audio message bound
        // earlier.
        holder.text.setOnClickListener(if (type != "audio") null else View.OnClickListener {
            stopPlayback()
            // If setDataSource or prepareAsync throws, the new player is released and player stays
            // null. Playback starts only when preparation finishes.
            player = MediaPlayer().let { mp -> runCatching { mp.apply { setDataSource(message.url ?: message.content); setOnPreparedListener { it.start() }; prepareAsync() } }.onFailure { e -> mp.release(); Log.w("ChatAdapter", "Audio message could not be played", e) }.getOrNull() }
        })
    }
}
