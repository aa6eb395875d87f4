/*
 * Lists "add content" rows, one per DiscoverAdd, each paired with a flag. The enum value picks the
 * label and the flag picks the icon. Callers fill the public items list and set listener, and a
 * tap reports that row's DiscoverAdd to the listener.
 */
package app.chat.matches

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PromptRowBinding
import com.ixtarel.app.R
import com.brirafen.app.data.model.profile.DiscoverAdd
import com.squareup.picasso.Picasso

class PromptsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class PromptViewHolder(
        val binding: PromptRowBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Nothing in this adapter calls a notify method, so whoever changes this list must notify the
     * adapter.
     */
    val items: MutableList<Pair<DiscoverAdd, Boolean>> = mutableListOf()

    var listener: PromptClickListener? = null

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PromptViewHolder).run {
            // Any DiscoverAdd other than photos, audio_prompt and written_prommpt gets the Settle
            // Down label.
            binding.textviewAddPrompt.text = when {
                items[position].first == DiscoverAdd.photos -> {
                    "Add Photos"
                }

                items[position].first == DiscoverAdd.audio_prompt -> {
                    "Add Audio Prompt"
                }

                items[position].first == DiscoverAdd.written_prommpt -> {
                    "Add Written Prompt"
                }

                else -> {
                    "Add Settle Down"
                }
            }

            // A true flag selects discover_added, and false selects discover_add.
            val imageId = if (items[position].second) {
                R.drawable.discover_added
            } else {
                R.drawable.discover_add
            }
            Picasso.get().load(imageId).into(binding.imageViewAddPrompt)

            // position is captured at bind time, so the tap reads whichever pair sits at that
            // index when the tap happens.
            itemView.setOnClickListener {
                listener?.onPromptClick(items[position].first)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The row is inflated with no parent, so its root's layout_ attributes are not resolved
        // against the RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_prompts, null, false)
        // Id of the view reported when a required child is missing
        var missingId = R.id.imageViewAddPrompt
        val imageViewAddPrompt = view.findViewById<ImageView>(R.id.imageViewAddPrompt)
        if (imageViewAddPrompt != null) {
            missingId = R.id.textviewAddPrompt
            val textviewAddPrompt = view.findViewById<TextView>(R.id.textviewAddPrompt)
            if (textviewAddPrompt != null) {
                return PromptViewHolder(
                    PromptRowBinding(view as ConstraintLayout, imageViewAddPrompt, textviewAddPrompt)
                )
            }
        }
        // This is reached only after a failed lookup, and missingId then holds the first missing
        // view's id.
        throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(missingId)))
    }

    interface PromptClickListener {
        fun onPromptClick(discoverAdd: DiscoverAdd)
    }
}
