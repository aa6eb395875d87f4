package app.ui.home.menu.callbacks

import com.brirafen.app.ui.home.menu.EditAudioPromptFragment

// Stores the received flag as the fragment's audioPromptEnabled value
class EditAudioPromptSetAction(private val fragment: EditAudioPromptFragment) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Overwrites the flag on every call, without checking whether it changed.
        fragment.audioPromptEnabled = p1
    }
}
