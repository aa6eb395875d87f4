/*
 * Click listeners for the audio prompt list. A question row navigates to the recording screen with
 * the question's id and text, plus the list's own isFromDiscover flag. The back arrow pops the
 * back stack.
 */
package app.common.core.ui.home.menu

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import app.analytics.UiUtils
import com.brirafen.app.data.response.home.edit_profile.IcebreakerQuestion
import com.brirafen.app.ui.home.menu.AudioPromptListFragment
import com.ixtarel.app.R

/** A question picked: record the audio answer to it. */
class QuestionClickListener(private val question: IcebreakerQuestion?, private val fragment: AudioPromptListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.animateClick(v)
        fragment.findNavController().navigate(R.id.start_edit_audio_prompt, Bundle().apply {
            // A null question still navigates, sending id 0 and an empty question text.
            putInt("question_id", question?.question_id ?: 0)
            putString("question", question?.question.orEmpty())
            // requireArguments throws if the fragment has no arguments; a missing key reads as
            // false.
            putBoolean("isFromDiscover", fragment.requireArguments().getBoolean("isFromDiscover"))
        })
    }
}

class BackButtonClickListener(private val fragment: AudioPromptListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().popBackStack()
    }
}
