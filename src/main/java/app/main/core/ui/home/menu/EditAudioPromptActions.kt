package app.main.core.ui.home.menu

import android.media.MediaPlayer
import android.view.View
import androidx.activity.result.ActivityResultCallback
import app.ui.home.actions.BaseFragment
import app.ui.home.menu.callbacks.EditAudioPromptTimer
import app.ui.home.menu.callbacks.PromptPlaybackTimer
import com.brirafen.app.data.enums.RecordingState
import com.brirafen.app.ui.home.menu.EditAudioPromptFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlin.jvm.internal.Ref

/** The Hilt-style base of the audio prompt screen. */
typealias BaseAudioPromptFragment = BaseFragment

/** Once RECORD_AUDIO and the media permission are granted, recording starts. */
class RecordingPermissionResultHandler(private val fragment: EditAudioPromptFragment) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        if (result.isNotEmpty() && result.values.all { it }) {
            fragment.loadAudioFiles()
            fragment.startRecording()
        }
    }
}

// The fragment sets these five on its buttons under names that do not match them; each does the
// job of the button it is set on.

/** On the stop button: ends the recording (not within its first half second). */
class EditAudioPromptSaveClickListener(private val fragment: EditAudioPromptFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!fragment.canStopRecording) return
        fragment.recordingStateLive.value = RecordingState.PLAY
        fragment.binding.recordingGif.visibility = View.GONE
        fragment.stopRecording()
    }
}

/** On the play button: plays the recording from where it was paused, the timer following it. */
class EditAudioPromptStartClickListener(private val fragment: EditAudioPromptFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val file = fragment.audioFile ?: return
        val player = fragment.mediaPlayer ?: MediaPlayer().apply {
            setDataSource(file.path)
            prepare()
        }.also { fragment.mediaPlayer = it }
        player.start()
        fragment.recordingStateLive.value = RecordingState.PAUSE
        fragment.binding.playRecordingButton.visibility = View.GONE
        fragment.binding.pauseRecordingButton.visibility = View.VISIBLE
        fragment.playbackTimer = PromptPlaybackTimer(fragment, (player.duration - player.currentPosition).toLong()).start()
    }
}

/** On the pause button: pauses the playback. */
class EditAudioPromptDeleteClickListener(private val fragment: EditAudioPromptFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.stopPlayback()
        fragment.recordingStateLive.value = RecordingState.PLAY
        fragment.showPlayButton()
    }
}

/** On the delete button: drops the recording; the record button shows again. */
class EditAudioPromptPauseClickListener(private val fragment: EditAudioPromptFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.resetPlayer()
        fragment.audioFile?.delete()
        fragment.audioFile = null
        fragment.recordedSeconds = 0
        fragment.playbackPosition = 0
        fragment.recordingStateLive.value = null
        fragment.binding.playPauseRecordingContainer.visibility = View.GONE
        fragment.binding.startRecordingContainer.visibility = View.VISIBLE
    }
}

/** On the save button: uploads the recording with the Remote Config key, or the built-in one after 15 s. */
class EditAudioPromptPlayClickListener(private val fragment: EditAudioPromptFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!fragment.audioPromptEnabled || fragment.audioFile == null) return
        fragment.stopPlayback()
        val running = Ref.BooleanRef().apply { element = true }
        val timer = EditAudioPromptTimer(running, fragment).start()
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val settings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        remoteConfig.setConfigSettingsAsync(settings).addOnCompleteListener {
            remoteConfig.fetchAndActivate().addOnCompleteListener {
                if (!running.element) return@addOnCompleteListener
                running.element = false
                timer.cancel()
                fragment.uploadAudio(remoteConfig.getString("aes"), remoteConfig.getString("iv"), false)
            }
        }
    }
}
