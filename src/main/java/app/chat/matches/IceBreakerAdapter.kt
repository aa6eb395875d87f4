/*
 * Shows three fixed slots of ice-breaker questions and answers. Slots that iceBreakers covers by
 * index show that entry, and the rest become "Add Answer" prompts. Taps are not handled here: each
 * is passed back by position to one of the three callbacks given at construction, so the owner is
 * expected to change iceBreakers and refresh. The view holder builds its binding by looking up
 * each required child, and it throws, naming the id, if any child is missing.
 */
package app.chat.matches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.databinding.IceBreakerItemBinding
import com.ixtarel.app.R
import com.brirafen.app.data.model.IceBreaker

class IceBreakerAdapter(
    iceBreakerList: List<IceBreaker>,
    val addIceBreaker: (position: Int) -> Unit,
    val editIceBreaker: (position: Int) -> Unit,
    val removeIceBreaker: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This can be replaced from outside. Slots past its size show the add prompt, and entries past
     * index 2 never appear because the count is fixed at three.
     */
    var iceBreakers = iceBreakerList

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = (holder as IceBreakerViewHolder).binding.run {
        // For example, with two ice breakers, positions 0 and 1 show their text and position 2
        // reads "Add Answer 3".
        if (iceBreakers.size > position) {
            iceBreakers[position].let {
                questionText.visibility = View.VISIBLE
                questionText.text = it.question
                answerText.text = it.answer
                answerText.visibility = View.VISIBLE
                iceBreakerWarning.visibility = View.GONE
                // Listeners are set again on every bind, so a recycled row always calls back with
                // its current position.
                root.setOnClickListener {
                    editIceBreaker.invoke(position)
                }
                cancelIcon.visibility = View.VISIBLE
            }
        } else {
            questionText.text = "Add Answer ${position + 1}"
            answerText.visibility = View.GONE
            iceBreakerWarning.visibility = View.VISIBLE
            root.setOnClickListener {
                addIceBreaker.invoke(position)
            }
            cancelIcon.visibility = View.GONE
        }

        // This is set in both branches, even though the icon is hidden on empty slots.
        cancelIcon.setOnClickListener {
            removeIceBreaker.invoke(position)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder =
        IceBreakerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_ice_breaker, parent, false)
        )

    /**
     * The count stays at three whatever the size of iceBreakers.
     */
    override fun getItemCount(): Int = 3

    inner class IceBreakerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup first stores its own id in missingId, so when a lookup returns null the
         * exception names exactly that view.
         */
        val binding: IceBreakerItemBinding = run {
            // Id of the view reported when a required child is missing
            var missingId = R.id.answer_text
            val answerText = itemView.findViewById<TextView>(R.id.answer_text)
            if (answerText != null) {
                missingId = R.id.cancel_icon
                val cancelIcon = itemView.findViewById<ImageView>(R.id.cancel_icon)
                if (cancelIcon != null) {
                    missingId = R.id.ice_breaker
                    val iceBreaker = itemView.findViewById<ConstraintLayout>(R.id.ice_breaker)
                    if (iceBreaker != null) {
                        missingId = R.id.ice_breaker_image_image
                        val iceBreakerImageImage = itemView.findViewById<FrameLayout>(R.id.ice_breaker_image_image)
                        if (iceBreakerImageImage != null) {
                            missingId = R.id.ice_breaker_warning
                            val iceBreakerWarning = itemView.findViewById<TextView>(R.id.ice_breaker_warning)
                            if (iceBreakerWarning != null) {
                                missingId = R.id.question_text
                                val questionText = itemView.findViewById<TextView>(R.id.question_text)
                                if (questionText != null) {
                                    // The row root must be a ConstraintLayout, or this cast
                                    // throws.
                                    return@run IceBreakerItemBinding(
                                        itemView as ConstraintLayout, answerText, cancelIcon, iceBreaker,
                                        iceBreakerImageImage, iceBreakerWarning, questionText
                                    )
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: ".plus(itemView.resources.getResourceName(missingId)))
        }
    }
}
