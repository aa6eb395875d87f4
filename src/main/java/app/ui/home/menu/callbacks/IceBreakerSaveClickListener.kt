/*
 * On Save, it writes the typed answer into the icebreaker list at the slot given by the navigation
 * args, then persists it. When the profile response is loaded, the whole user is saved and
 * ProfileSavedObserver reports back. Otherwise only the icebreakers field is sent through
 * updateWrittenPrompt, and PromptUpdatedObserver handles the result.
 */
package app.ui.home.menu.callbacks

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.asLiveData
import app.analytics.UiUtils
import app.databinding.EditIceBreakerBinding
import com.brirafen.app.data.model.IceBreaker
import com.brirafen.app.ui.home.menu.EditIceBreakerFragment

// Click listener on the Save button in EditIceBreakerFragment
class IceBreakerSaveClickListener(
    private val binding: EditIceBreakerBinding,
    private val fragment: EditIceBreakerFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        UiUtils.hideKeyboard(view)
        val text = binding.answerEditText.text
        // A null or blank answer only hides the keyboard and saves nothing.
        if (!text.isNullOrBlank()) {
            val response = fragment.homeViewModel.selfProfileResponse
            val ice = response?.user?.icebreakers
            // Without a loaded response, this starts an empty list, so the new answer becomes its
            // only entry.
            val list = ice ?: ArrayList<IceBreaker>()
            val navArgs = fragment.navArgs
            val len = list.size
            val index = navArgs.index
            // Replace the answer at this slot if it exists, otherwise append a new one
            if (len > index) {
                list[index].question_id = navArgs.questionId
                list[index].question = navArgs.question
                // The answer is trimmed before it is stored, in both branches.
                list[index].answer = binding.answerEditText.text.trim().toString()
            } else {
                list.add(
                    IceBreaker(
                        navArgs.questionId,
                        navArgs.question,
                        binding.answerEditText.text.trim().toString()
                    )
                )
            }
            val ctx = fragment.requireContext()
            val target = binding.saveText
            // A failure to hide the soft keyboard is logged and ignored, so the save still goes
            // ahead.
            try {
                (ctx.getSystemService("input_method") as InputMethodManager)
                    .hideSoftInputFromWindow(target.getWindowToken(), 0)
            } catch (e: Exception) {
                UiUtils.logError(e)
                e.printStackTrace()
            }
            // The response is read again here to choose between a full profile save and a
            // prompt-only update.
            val response2 = fragment.homeViewModel.selfProfileResponse
            if (response2 != null) {
                response2.user.icebreakers = list
                fragment.editProfileViewModel.saveProfile(response2.user)
                    .observe(
                        fragment.viewLifecycleOwner,
                        ProfileSavedObserver(EditIceBreakerFragment.OnProfileSaved(fragment))
                    )
            } else {
                // This fallback sends just the map {"icebreakers": list} and passes the list to
                // the callback.
                fragment.editProfileViewModel.repository
                    .updateWrittenPrompt(hashMapOf("icebreakers" to list))
                    .asLiveData()
                    .observe(
                        fragment.viewLifecycleOwner,
                        PromptUpdatedObserver(EditIceBreakerFragment.OnPromptUpdated(fragment, list))
                    )
            }
        }
    }
}
