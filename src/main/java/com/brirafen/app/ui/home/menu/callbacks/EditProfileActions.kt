package com.brirafen.app.ui.home.menu.callbacks

import android.Manifest
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultCallback
import app.ui.home.menu.callbacks.AudioPromptAction
import com.brirafen.app.ui.home.menu.EditProfileFragment
import com.ixtarel.app.R
import com.ixtarel.app.databinding.EditProfileFragmentBinding

/** Back: leaves edit profile. */
class BackClickAction(private val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.navController.popBackStack()
    }
}

/** Swallows taps (on the progress overlay). */
object NoOpClickAction : View.OnClickListener {
    override fun onClick(v: View?) {}
}

/** About or Work & Education: the general-information editor in that mode. */
open class EditGeneralInfoClickAction(private val fragment: EditProfileFragment, private val showAbout: Boolean) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!fragment.viewActive) return
        fragment.homeViewModel.isEditing = false
        fragment.navController.navigate(R.id.start_general_info, Bundle().apply { putBoolean("showAboutProfile", showAbout) }, null)
    }
}

class EditAboutClickAction(fragment: EditProfileFragment) : EditGeneralInfoClickAction(fragment, true)

class EditWorkClickAction(fragment: EditProfileFragment) : EditGeneralInfoClickAction(fragment, false)

/** The switch asks the backend to toggle the flag. */
class HideFirstNameClickAction(private val fragment: EditProfileFragment, private val binding: EditProfileFragmentBinding) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.toggleHideFirstName()
    }
}

/** Once the camera/media permissions are answered, the photo picker opens when they were granted. */
class ImagePickResultCallback(private val fragment: EditProfileFragment) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.values.all { it }) fragment.imageFragment.pickImage()
    }
}

/** Audio prompt: opens the one the draft has, else the question list for a new one. */
class AudioPromptClickAction(private val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!fragment.viewActive) return
        fragment.homeViewModel.isEditing = false
        if (fragment.homeViewModel.selfProfile?.user?.audio_prompt != null) AudioPromptAction(fragment)() else fragment.addVoicePromptDone()
    }
}

/** Removes the audio prompt from the draft; saving sends it. */
class RemoveAudioPromptClickAction(private val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.homeViewModel.selfProfile?.user?.audio_prompt = null
        fragment.audioPrompt = null
        fragment.binding.voicePromptText.visibility = View.GONE
        fragment.binding.cancelIcon.visibility = View.GONE
        fragment.binding.audioWarning.visibility = View.VISIBLE
    }
}

/** Replace an icebreaker: pick another question for that row. */
class ReplaceImageAction(private val fragment: EditProfileFragment, private val position: Int) : () -> Unit {
    override fun invoke() {
        fragment.homeViewModel.isEditing = false
        fragment.navController.navigate(R.id.start_ice_breaker_list, Bundle().apply { putInt("position", position) }, null)
    }
}

/** Save: sends the draft. */
class SaveClickAction(private val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (fragment.editEnabled) fragment.saveProfile()
    }
}

/** View profile: the own profile as others see it. */
class ViewProfileClickAction(private val fragment: EditProfileFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val args = Bundle().apply {
            putBoolean("ownProfile", true)
            putBoolean("sendInvite", false)
            putBoolean("isConnection", false)
            putBoolean("isFromInvites", false)
            putInt("conversationId", 0)
            putString("refId", fragment.homeViewModel.originalProfile?.user?.general_information?.ref)
        }
        fragment.navController.navigate(R.id.start_view_profile, args, null)
    }
}
