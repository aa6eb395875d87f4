/*
 * Navigation pieces of the icebreaker question list. The args class reads the slot position from
 * the fragment's bundle. The question listener forwards that position, with the picked question,
 * to the edit screen. The back listener pops the stack.
 */
package app.common.core.ui.home.menu

import android.os.Bundle
import android.view.View
import androidx.navigation.NavArgs
import androidx.navigation.fragment.findNavController
import app.analytics.UiUtils
import com.brirafen.app.data.response.home.edit_profile.IcebreakerQuestion
import com.brirafen.app.ui.home.menu.IceBreakersListFragment
import com.ixtarel.app.R

/** The icebreaker slot the picked question goes to. */
data class IceBreakersListFragmentArgs(val position: Int) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = IceBreakersListFragmentArgs(bundle.getInt("position"))
    }
}

/** A question picked: write its answer for the slot. */
class IceBreakerClickListener(private val question: IcebreakerQuestion, private val fragment: IceBreakersListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.animateClick(v)
        fragment.findNavController().navigate(R.id.start_edit_ice_breaker, Bundle().apply {
            // The answer is always sent empty, so the editor opens with no text; a null id is sent
            // as 0, and a null question or hint as an empty string.
            putInt("id", question.question_id ?: 0)
            putString("question", question.question.orEmpty())
            putString("answer", "")
            putString("hint", question.hint.orEmpty())
            // The slot comes from IceBreakersListFragmentArgs, so the edit screen gets the same
            // position this list was opened for.
            putInt("position", fragment.args.position)
        })
    }
}

class IceBreakersBackAction(private val fragment: IceBreakersListFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().popBackStack()
    }
}
