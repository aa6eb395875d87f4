/*
 * Draws a viewed profile from a list of typed rows. All rows inflate one layout, and the view type
 * picks the holder class: 2 photos, 6 the audio prompt, 9 icebreakers, and every other type a
 * titled text block. Like buttons appear only on the photo, audio and icebreaker holders, and only
 * when showLikes is set. The audio holder keeps its player state in the adapter's single
 * AudioHandler and registers itself as audioStopCallback, so setPlaybackEnabled(false) reaches the
 * prompt bound last. Likes, photo taps and report/block go out through likeCallbacks.
 */
package app.chat.matches

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.data.model.profile.AudioHandler
import com.brirafen.app.data.model.profile.RecyclerViewType
import com.ixtarel.app.R
import com.masoudss.lib.WaveformSeekBar
import com.squareup.picasso.Picasso
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The rows of a viewed profile (view types as ViewProfileFragment builds them): photos, icebreakers
 * and the audio prompt carry a like button when [showLikes]; the audio prompt plays its downloaded
 * file.
 */
class ProfileAdapter(
    val context: Context,
    val items: List<RecyclerViewType>,
    val showLikes: Boolean,
    val isDiscover: Boolean,
    @JvmField val likeCallbacks: LikeCallbacks
) : RecyclerView.Adapter<ProfileAdapter.RowViewHolder>() {

    interface LikeCallbacks {
        fun onAudioPromptLiked(question: String, questionId: String, audioUrl: String, audioFile: File)
        fun onIcebreakerLiked(question: String?, answer: String?, answerId: String?)
        fun onImageLiked(image: String, question: String, questionId: String)
        fun onImageClicked(image: String)
        fun onReportBlock()
    }

    interface AudioStopCallback {
        fun onStop()
    }

    /**
     * One handler for the whole adapter, so there is a single prompt-player state however many
     * audio rows are bound.
     */
    @JvmField val audioHandler = AudioHandler()
    val audioPrompt get() = audioHandler
    // The names the audio timers use for the same player state.
    val audioPromptView get() = audioHandler
    val audioPlayerView get() = audioHandler
    /**
     * Set on every AudioViewHolder bind, so the audio row bound last receives stop requests.
     */
    @JvmField var audioStopCallback: AudioStopCallback? = null
    private var playbackEnabled = true

    /** Switching playback off stops a playing prompt. */
    fun setPlaybackEnabled(enabled: Boolean) {
        playbackEnabled = enabled
        // Turning playback back on only sets the flag; nothing restarts.
        if (!enabled) audioStopCallback?.onStop()
    }

    /** The downloaded audio of the prompt (false) or of the request note (true). */
    fun updateImage(file: File, isRequest: Boolean) {
        // The file of a request note is not stored.
        if (!isRequest) audioHandler.promptAudioFile = file
    }

    override fun getItemCount() = items.size
    override fun getItemViewType(position: Int) = items[position].viewType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_row, parent, false)
        // Unknown types fall back to the plain holder, whose bindText then branches on viewType.
        return when (viewType) {
            2 -> ImageViewHolder(view)
            6 -> AudioViewHolder(view)
            9 -> IcebreakerViewHolder(view)
            else -> RowViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val item = items[position]
        // This is an exact class check: the subclasses show the like button (when showLikes is
        // set), and the plain RowViewHolder never does.
        holder.likeButton.visibility = if (showLikes && holder.javaClass != RowViewHolder::class.java) View.VISIBLE else View.GONE
        when (holder) {
            is ImageViewHolder -> holder.bind(item.profile_image_rv!!)
            is AudioViewHolder -> holder.bind(item)
            is IcebreakerViewHolder -> holder.bind(item)
            else -> holder.bindText(item)
        }
    }

    open inner class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * binding is the holder itself and adapter is the outer adapter, so code written against
         * either name reaches the same fields.
         */
        @JvmField val binding = this
        @JvmField val adapter = this@ProfileAdapter
        @JvmField val title: TextView = view.findViewById(R.id.row_title)
        @JvmField val text: TextView = view.findViewById(R.id.row_text)
        @JvmField val image: ImageView = view.findViewById(R.id.row_image)
        @JvmField val likeButton: Button = view.findViewById(R.id.like_button)
        @JvmField val playButton: View = view.findViewById(R.id.play_button)
        @JvmField val pauseButton: View = view.findViewById(R.id.pause_button)
        @JvmField val progress: WaveformSeekBar = view.findViewById(R.id.progress)
        val audioProgressBar get() = progress

        fun show(heading: String?, body: String?) {
            title.text = heading
            text.text = body
            // A null or empty body hides the text view, so a title-only row takes no extra space.
            text.visibility = if (body.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        fun bindText(item: RecyclerViewType) = when (item.viewType) {
            // Types 1 and 12 put name and age in the title and atWork and formerly as body lines,
            // dropping empty ones. For example, an empty atWork and a formerly of "X" give just
            // "X".
            1, 12 -> item.name!!.run { show("$name, $age", listOf(atWork, formerly).filter { it.isNotEmpty() }.joinToString("\n")) }
            // A request with no message is titled "Liked your profile" and its body is hidden;
            // with a message, the title is "Note".
            0 -> show(if (item.request_object?.message.isNullOrEmpty()) "Liked your profile" else "Note", item.request_object?.message)
            // Each basics pair becomes a "label: value" line.
            3 -> show("My basics", item.my_basics!!.joinToString("\n") { "${it.first}: ${it.second}" })
            5 -> show("Work and education", item.old_works!!.joinToString("\n"))
            8 -> show("Settling down", item.settles)
            10 -> show("Add details", item.add_details!!.joinToString("\n"))
            else -> {
                // The footer: report/block unless it is the user's own profile.
                val reportBlock = item.discover.orEmpty().any { it.first == "report_block" && it.second }
                // A footer without a true report_block pair gets a null title and no body.
                show(if (reportBlock) "Report or block" else null, null)
                if (reportBlock) itemView.setOnClickListener { likeCallbacks.onReportBlock() }
                // An if without else cannot be the value of this block, so Unit ends the branch.
                Unit
            }
        }
    }

    inner class ImageViewHolder(view: View) : RowViewHolder(view) {
        fun bind(row: com.brirafen.app.data.model.profile.ProfileImageRV) {
            // The question becomes the title and distanceFaith the body.
            show(row.question, row.distanceFaith)
            image.visibility = View.VISIBLE
            // An empty image url is not loaded, so the view keeps whatever it last showed.
            if (row.image.isNotEmpty()) Picasso.get().load(row.image).into(image)
            image.setOnClickListener(ProfileImageClickListener(adapter, row))
            // Every bind makes a new BooleanRef, so the flag handed to the listener starts out
            // false again.
            likeButton.setOnClickListener(ImageLikeClickListener(Ref.BooleanRef(), row, this, adapter))
        }
    }

    inner class IcebreakerViewHolder(view: View) : RowViewHolder(view) {
        fun bind(item: RecyclerViewType) {
            show(item.icebreaker!!.question, item.icebreaker.answer)
            likeButton.setOnClickListener(IcebreakerLikeClickListener(Ref.BooleanRef(), adapter, item.icebreaker, this))
        }
    }

    inner class AudioViewHolder(view: View) : RowViewHolder(view) {
        fun bind(item: RecyclerViewType) {
            show(item.audio_prompt!!.question, null)
            itemView.findViewById<View>(R.id.row_audio).visibility = View.VISIBLE
            // Registers this row as the stop target for the whole adapter.
            audioStopCallback = AudioPlayerCallback(this)
            playButton.setOnClickListener(AudioPromptClickListener(adapter, this))
            // Pause keeps the playback position, then the buttons switch back to showing play.
            pauseButton.setOnClickListener { stopPlayback(); resetPlayerState() }
            itemView.findViewById<View>(R.id.restart_button).setOnClickListener(RestartAudioClickListener(this))
            likeButton.setOnClickListener(AudioLikeClickListener(Ref.BooleanRef(), adapter, this, item.audio_prompt))
        }

        /** Pauses the player where it is. */
        fun stopPlayback() {
            // Cancels the timer and pauses the player only while it is playing; a null or idle
            // player is left alone.
            audioHandler.countDownTimer?.cancel()
            audioHandler.mediaPlayer?.takeIf { it.isPlaying }?.pause()
        }

        /** Stops and rewinds to the start. */
        fun stopAudio() {
            stopPlayback()
            // Rewinds the player and sets both the stored progress and the seek bar to zero, so
            // the row shows the start.
            audioHandler.mediaPlayer?.seekTo(0)
            audioHandler.audioPromptProgress = 0f
            progress.progress = 0f
        }

        fun resetPlayerState() {
            playButton.visibility = View.VISIBLE
            pauseButton.visibility = View.GONE
        }

        fun resetAudioView() = resetPlayerState()
        fun pauseAudio() = stopPlayback()
    }
}
