package app.ui.home.menu.callbacks

import android.view.View
import com.brirafen.app.ui.home.menu.EditProfileFragment

/**
 * Retrieves the current audio prompt from the self-profile and, if there is one, delegates to
 * [EditProfileFragment.openAudioPrompt].
 */
class AudioPromptAction(
    private val fragment: EditProfileFragment,
) : () -> Unit, View.OnClickListener {
    override fun onClick(v: View?) = invoke()

    override fun invoke() {
        val selfProfile = fragment.homeViewModel.selfProfile!!
        selfProfile.user.audio_prompt
            ?.let { fragment.editAudioPrompt(it) }
    }
}
