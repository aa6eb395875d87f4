/*
 * Two view bindings for the audio prompt list: the screen binding receives its back arrow, list
 * and title from whoever constructs it, while the question row binding inflates its own layout and
 * looks up its text and arrow once, when built.
 */
package app.common.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

/** View binding of audio_prompt_list_fragment.xml, written by hand where the generator would. */
class AudioPromptListFragmentBinding(
    private val rootView: LinearLayout,
    val backButton: ImageView,
    val recyclerView: RecyclerView,
    val title: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/** View binding of icebreaker_question_item.xml. */
class IcebreakerQuestionItemBinding private constructor(private val rootView: View) : ViewBinding {
    val questionText: TextView = rootView.findViewById(R.id.question_text)
    val arrow: ImageView = rootView.findViewById(R.id.arrow)

    override fun getRoot() = rootView

    companion object {
        /**
         * The row is inflated with no parent, so layout attributes set on the XML root are
         * dropped.
         */
        fun inflate(inflater: LayoutInflater) = IcebreakerQuestionItemBinding(inflater.inflate(R.layout.icebreaker_question_item, null))
    }
}
