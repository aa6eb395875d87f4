/*
 * Binding for the audio prompt editor. Unlike the bindings that look up their views, it receives
 * every view through its constructor, so whoever builds it must resolve each one first. It also
 * exposes the waveform under a second name.
 */
package app.main.core.databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.masoudss.lib.WaveformSeekBar

/** View binding of edit_audio_prompt_fragment.xml, written by hand where the generator would. */
class EditAudioPromptBinding(
    private val rootView: RelativeLayout,
    val backButton: ImageView,
    val deleteRecording: Button,
    val editParent: LinearLayout,
    val pauseRecordingButton: ImageView,
    val playPauseRecordingContainer: LinearLayout,
    val playPauseTimer: TextView,
    val playRecordingButton: ImageView,
    val progressBar: ProgressBar,
    val question: TextView,
    val recordingGif: ImageView,
    val saveRecording: Button,
    val startRecordingButton: ImageView,
    val startRecordingContainer: LinearLayout,
    val startStopTimer: TextView,
    val stopRecordingButton: ImageView,
    val stopRecordingContainer: LinearLayout,
    val voicePrompt: TextView,
    val waveformSeekBar: WaveformSeekBar
) : ViewBinding {
    /** The name the playback timers use for the waveform. */
    val seekBar get() = waveformSeekBar

    /**
     * The root is whichever RelativeLayout was passed in; nothing checks that the other views lie
     * inside it.
     */
    override fun getRoot() = rootView
}
