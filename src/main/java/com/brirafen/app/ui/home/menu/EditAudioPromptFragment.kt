/*
 * Records a spoken answer to the question passed in the navigation arguments, lets the user play
 * it back, and uploads it as the profile's audio prompt. The start button goes through a
 * permission listener. startRecording writes a timestamped cache file through MediaRecorder and
 * runs a 31-second countdown. stopRecording is reached from a button or from that countdown, and
 * hands over to showRecordedAudio, which loads the file into the waveform. uploadAudio sends the
 * file, then stores the returned URL either through a full profile update or through a small
 * question_id/audio_url request. Recorder, player, timers, file and recordingStateLive are shared
 * with the listener and handler classes through this fragment, partly under the alias names.
 * onStop frees the recorder and player, and onDestroyView drops the binding and deletes the file.
 */
package com.brirafen.app.ui.home.menu

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.ixtarel.app.R
import com.brirafen.app.data.enums.RecordingState
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AudioPrompt
import com.brirafen.app.viewmodels.EditProfileViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.bumptech.glide.Glide
import app.main.core.databinding.EditAudioPromptBinding
import app.ui.dialogs.GenericBottomDialog
import app.ui.dialogs.GenericTwoButtonDialog2
import app.main.core.ui.home.menu.BaseAudioPromptFragment
import app.ui.home.menu.callbacks.EditAudioPromptBackClickListener
import app.main.core.ui.home.menu.EditAudioPromptDeleteClickListener
import app.ui.home.menu.callbacks.EditAudioPromptFragmentArgs
import app.ui.home.menu.callbacks.EditAudioPromptNoOpClickListener
import app.main.core.ui.home.menu.EditAudioPromptPauseClickListener
import app.ui.home.menu.callbacks.EditAudioPromptPermissionListener
import app.main.core.ui.home.menu.EditAudioPromptPlayClickListener
import app.main.core.ui.home.menu.EditAudioPromptSaveClickListener
import app.ui.home.menu.callbacks.EditAudioPromptSetAction
import app.ui.home.menu.callbacks.EditAudioPromptObserver as EditAudioPromptSetActionObserver
import app.main.core.ui.home.menu.EditAudioPromptStartClickListener
import app.ui.home.menu.callbacks.EditAudioPromptResponseHandler as ProfileUpdateResultHandler
import app.ui.home.menu.callbacks.EditAudioPromptObserver as ProfileUpdateResultObserver
import app.main.core.ui.home.menu.RecordingPermissionResultHandler
import app.ui.home.menu.callbacks.AudioPromptUploadHandler as VoicePromptUpdateResultHandler
import app.ui.home.menu.callbacks.EditAudioPromptObserver as VoicePromptUpdateResultObserver
import app.ui.home.actions.CacheFileUtils
import app.analytics.UiUtils
import java.io.File
import java.util.Date
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EditAudioPromptFragment : BaseAudioPromptFragment(R.layout.edit_audio_prompt_fragment) {

    /**
     * When false, uploadAudio's error branch still hides the progress bar but shows no snackbar.
     */
    var showErrorMessages: Boolean = true
    /**
     * When true, showRecordedAudio reloads the waveform and resets the timer even though a player
     * already exists; isCompleted and isPlayerReset read and write this same field.
     */
    var needsPlayerReload: Boolean = false

    private var _binding: EditAudioPromptBinding? = null
    /**
     * Valid only from onViewCreated until onDestroyView; reading it outside that span throws
     * through the !! operator, which is why uploadAudio checks _binding first.
     */
    val binding: EditAudioPromptBinding get() = _binding!!

    /**
     * Scoped to the activity, so selfProfileResponse and loadingState are the same objects other
     * screens see; editProfileViewModel below belongs to this fragment alone.
     */
    val homeViewModel: HomeViewModel by activityViewModels()
    val editProfileViewModel: EditProfileViewModel by viewModels()
    val args: EditAudioPromptFragmentArgs by navArgs()
    lateinit var navController: NavController
    var isEditMode: Boolean = false


    // Recording
    var audioFile: File? = null
    /**
     * Whole seconds recorded so far, rewritten on every recording tick and used as the total in
     * the playback timer text; the tick formula keeps it at 30 or below.
     */
    var recordedSeconds: Int = 0
    var recorder: MediaRecorder? = null
    var recordingTimer: CountDownTimer? = null

    // Player
    var mediaPlayer: MediaPlayer? = null
    var playbackTimer: CountDownTimer? = null
    /**
     * Also reachable as progressPercent and playbackProgress, and restored as the waveform's
     * progress whenever showRecordedAudio reloads the samples.
     */
    var playbackPosition: Int = 0

    // Pause and continue
    var recordingStateLive = MutableLiveData<RecordingState?>(null)

    /**
     * False for the first 500 ms after a successful start, and stopRecording returns without doing
     * anything while it is false.
     */
    var canStopRecording: Boolean = false

    var cachedPrompt: GenericBottomDialog? = null
    var cachedAudioData: GenericTwoButtonDialog2? = null

    // The names the handlers use for the members above
    val showErrors get() = showErrorMessages
    val openedFromHome get() = isEditMode
    /**
     * Delegating to ::playbackPosition makes each alias read and write that one Int, so setting
     * progressPercent to 40 makes playbackPosition and playbackProgress read 40 too.
     */
    var progressPercent by ::playbackPosition
    var playbackProgress by ::playbackPosition
    var isCompleted by ::needsPlayerReload
    var isPlayerReset by ::needsPlayerReload
    fun updateTimerText(timerText: TextView, seconds: Int, duration: Int) = setTimerText(timerText, seconds, duration)
    fun updateTimer(timerText: TextView, seconds: Int, duration: Int) = setTimerText(timerText, seconds, duration)
    fun updateButtons() = showRecordedAudio()
    fun showPlayButton() = showRecordedAudio()
    fun loadAudioFiles() = showRecordingControls()
    /**
     * Forwards the key, IV and flag unchanged to uploadAudio.
     */
    fun setPromptState(aesKey: String, aesIv: String, encrypt: Boolean) = uploadAudio(aesKey, aesIv, encrypt)

    /** Set from the connection state: saving waits while offline. */
    var audioPromptEnabled = true

    /** Ends the playback; the next play starts a new player. */
    fun resetPlayer() {
        playbackTimer?.cancel()
        // Releasing and nulling the player makes the next showRecordedAudio call take its reload
        // branch.
        mediaPlayer?.release()
        mediaPlayer = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }


    /**
     * Builds the binding by hand and wires every control to a listener or observer object that
     * receives this fragment and calls back into its members.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Looks up a view the layout must contain, failing with its resource name otherwise
        fun <T : View> findRequiredView(id: Int): T =
            view.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Arguments are positional, so this list must follow the binding constructor's parameter
        // order; findRequiredView throws with the resource name if the layout lacks any id.
        _binding = EditAudioPromptBinding(
            view as RelativeLayout,
            findRequiredView(R.id.back_button),
            findRequiredView(R.id.delete_recording),
            findRequiredView(R.id.edit_parent),
            findRequiredView(R.id.pause_recording_button),
            findRequiredView(R.id.play_pause_recording_container),
            findRequiredView(R.id.play_pause_timer),
            findRequiredView(R.id.play_recording_button),
            findRequiredView(R.id.progress_bar),
            findRequiredView(R.id.question),
            findRequiredView(R.id.recording_gif),
            findRequiredView(R.id.save_recording),
            findRequiredView(R.id.start_recording_button),
            findRequiredView(R.id.start_recording_container),
            findRequiredView(R.id.start_stop_timer),
            findRequiredView(R.id.stop_recording_button),
            findRequiredView(R.id.stop_recording_container),
            findRequiredView(R.id.voice_prompt),
            findRequiredView(R.id.waveformSeekBar)
        )
        // lateinit: any handler that reads navController before this line throws.
        navController = findNavController()

        // Observed with viewLifecycleOwner, so the observer is removed when the view is destroyed;
        // LiveData delivers values only once that owner is started, by which time isEditMode below
        // is already set.
        homeViewModel.loadingState.observe(
            viewLifecycleOwner,
            EditAudioPromptSetActionObserver(EditAudioPromptSetAction(this))
        )

        isEditMode = args.isFromDiscover
        binding.question.text = args.question

        binding.backButton.setOnClickListener(
            EditAudioPromptBackClickListener(this)
        )
        binding.startRecordingButton.setOnClickListener(
            EditAudioPromptPermissionListener(this)
        )
        binding.stopRecordingButton.setOnClickListener(EditAudioPromptSaveClickListener(this))
        binding.playRecordingButton.setOnClickListener(
            EditAudioPromptStartClickListener(this)
        )
        binding.pauseRecordingButton.setOnClickListener(
            EditAudioPromptDeleteClickListener(this)
        )

        binding.saveRecording.setOnClickListener(
            EditAudioPromptPlayClickListener(this)
        )
        binding.deleteRecording.setOnClickListener(
            EditAudioPromptPauseClickListener(this)
        )

        // Setting a click listener makes the progress bar clickable, so taps on it are consumed
        // instead of reaching views behind it while an upload runs.
        binding.progressBar.setOnClickListener(EditAudioPromptNoOpClickListener.instance)
    }

    /**
     * Leaves only the stop container visible, the state shown while recording runs; loadAudioFiles
     * is the same call.
     */
    fun showRecordingControls() {
        binding.startRecordingContainer.visibility = View.GONE
        binding.playPauseRecordingContainer.visibility = View.GONE
        binding.stopRecordingContainer.visibility = View.VISIBLE
    }

    fun showRecordedAudio() {
        // Nothing is recorded yet, so the visible controls stay as they are.
        if (audioFile == null)
            return

        // The waveform and timer are reloaded only for a fresh player or after a reload was
        // requested; otherwise the current playback progress stays on screen.
        if (mediaPlayer == null || needsPlayerReload) {
            setTimerText(binding.playPauseTimer, 0, recordedSeconds)
            binding.waveformSeekBar.isEnabled = false
            println("AudioPath:-${audioFile}")
            binding.waveformSeekBar.setSampleFrom(audioFile!!)
            // Restores the saved position, for example 0 after a new recording or the earlier
            // value after a reload.
            binding.waveformSeekBar.progress = playbackPosition.toFloat()
        }

        binding.stopRecordingContainer.visibility = View.GONE
        binding.startRecordingContainer.visibility = View.GONE
        binding.playPauseRecordingContainer.visibility = View.VISIBLE
        // Ends in the ready-to-play state: play shown, pause hidden.
        binding.playRecordingButton.visibility = View.VISIBLE
        binding.pauseRecordingButton.visibility = View.GONE
    }

    fun startRecording() {
        // Stops the recording on its own after 31 seconds
        recordingTimer = object : CountDownTimer(31000, 100) {
            override fun onTick(millisUntilFinished: Long) {
                // With millisUntilFinished at 18400, 12600 ms have passed, integer division gives
                // 12, and the timer reads "0:12 / 0:30".
                val elapsed = ((31000 - millisUntilFinished).toInt()) / 1000
                setTimerText(binding.startStopTimer, elapsed, 30)
                recordedSeconds = elapsed
            }

            override fun onFinish() {
                stopRecording()
            }
        }

        // The millisecond timestamp gives each recording its own file name in the cache.
        audioFile = CacheFileUtils.createFile(requireContext(), "Sound" + Date().time + ".3gp")

        recorder = MediaRecorder().apply {
            // MediaRecorder needs the audio source before the output format, and the format before
            // the encoder.
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFile(audioFile!!.path)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)

            try {
                prepare()
                start()

                // STOP marks a recording in progress; onStop checks this value to cancel the
                // countdown and hide the animation.
                recordingStateLive.value = RecordingState.STOP

                Glide.with(requireContext())
                    .asGif()
                    .load(R.drawable.audio_wave)
                    .skipMemoryCache(true)
                    .into(binding.recordingGif)

                binding.recordingGif.visibility = View.VISIBLE
                // The countdown is started only after start() succeeded, so a failed prepare
                // leaves no timer running.
                recordingTimer?.start()

                // Stop requests are ignored during the first half second of recording
                lifecycleScope.launch {
                    canStopRecording = false
                    delay(500)
                    canStopRecording = true
                }
            } catch (e: Exception) {
                // On failure the exception is logged, and the state, animation and countdown are
                // left untouched.
                UiUtils.logException(e)
                Log.e("StartRecording", "prepare() failed")
            }
        }
    }

    fun stopRecording() {
        // A stop request in the first 500 ms does nothing, not even cancelling the countdown.
        if (!canStopRecording) return
        // Cancelling first keeps onFinish from calling stopRecording a second time.
        recordingTimer?.cancel()
        recorder?.apply {
            stop()
            release()
        }
        // Nulling lets onStop skip this recorder later.
        recorder = null
        showRecordedAudio()
    }

    fun setTimerText(timerText: TextView, seconds: Int, duration: Int) {
        // The minutes are always 0, so seconds 7 and duration 30 give "0:07 / 0:30"; values of 60
        // or more would show as "0:75".
        timerText.text = "${String.format("%s:%02d", 0, seconds)} / ${
            String.format(
                "%s:%02d", 0,
                duration
            )
        }"
    }

    fun uploadAudio(
        aesKey: String,
        aesIv: String,
        encrypt: Boolean
    ) {
        // Returns silently when the view is already gone or no file was recorded.
        if (_binding == null)
            return
        if (audioFile == null)
            return

        // The repository flow is turned into LiveData tied to the view lifecycle, so results
        // arriving after onDestroyView are not delivered.
        editProfileViewModel.repository.uploadAudio(
            audioFile!!,
            aesKey,
            aesIv,
            encrypt
        ).asLiveData()
            .observe(viewLifecycleOwner) { response ->
                if (response is ApiResponse.Error) {
                    binding.progressBar.visibility = View.GONE
                    if (showErrorMessages) {
                        // A non-empty backend message is shown in place of the generic error text;
                        // an empty or null one falls through to the generic text.
                        if (response.errorResponse.is_backend_error) {
                            val message = response.errorResponse.message
                            if (!message.isNullOrEmpty()) {
                                UiUtils.showSnackbar(requireContext(), binding.root, message)
                                return@observe
                            }
                        }
                        UiUtils.showSnackbar(
                            requireContext(),
                            binding.root,
                            resources.getString(R.string.error_message)
                        )
                    }
                } else if (response is ApiResponse.Loading) {
                    binding.progressBar.visibility = View.VISIBLE
                } else if (response is ApiResponse.Success) {
                    binding.progressBar.visibility = View.GONE
                    val audioUrl = response.data!!.audio_url
                    // The prompt is saved only when the server returned a URL and the arguments
                    // carry a non-zero question id.
                    if (audioUrl.isNotEmpty() && args.questionId != 0) {
                        // Shared with the update callback, which receives the same reference
                        val audioPrompt = Ref.ObjectRef<AudioPrompt?>()
                        audioPrompt.element = homeViewModel.selfProfileResponse?.user?.audio_prompt
                        // The existing prompt object is changed in place, so the copy held by
                        // selfProfileResponse changes with it.
                        if (audioPrompt.element != null) {
                            audioPrompt.element!!.audio_url = audioUrl
                            audioPrompt.element!!.question = args.question
                            audioPrompt.element!!.question_id = args.questionId
                        } else {
                            audioPrompt.element = AudioPrompt(audioUrl, args.question, args.questionId)
                        }
                        // With a loaded profile, the whole user with the new prompt is sent;
                        // without one, only question_id and audio_url are sent.
                        if (homeViewModel.selfProfileResponse != null) {
                            homeViewModel.selfProfileResponse!!.user.audio_prompt = audioPrompt.element
                            editProfileViewModel.updateProfile(homeViewModel.selfProfileResponse!!.user)
                                .observe(
                                    viewLifecycleOwner,
                                    ProfileUpdateResultObserver(ProfileUpdateResultHandler(this))
                                )
                        } else {
                            // Both !! reads refer to values set just above from the upload result
                            // and the arguments.
                            val params = hashMapOf<String, Any>(
                                "question_id" to audioPrompt.element!!.question_id!!,
                                "audio_url" to audioPrompt.element!!.audio_url!!
                            )
                            editProfileViewModel.repository.updateVoicePrompt(params).asLiveData()
                                .observe(
                                    viewLifecycleOwner,
                                    VoicePromptUpdateResultObserver(VoicePromptUpdateResultHandler(this, audioPrompt))
                                )
                        }
                    }
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulling the binding makes later binding reads throw, which uploadAudio guards against.
        _binding = null
        // Deletes the recorded file when the view goes away, whether or not it was uploaded.
        audioFile?.delete()
        recordingStateLive.value = null
    }

    override fun onStop() {
        super.onStop()
        // STOP means recording was running; PAUSE means playback was running; both are moved to
        // PLAY and their timers cancelled.
        if (recordingStateLive.value == RecordingState.STOP) {
            recordingStateLive.value = RecordingState.PLAY
            binding.recordingGif.visibility = View.GONE
            recordingTimer?.cancel()
        } else if (recordingStateLive.value == RecordingState.PAUSE) {
            recordingStateLive.value = RecordingState.PLAY
            playbackTimer?.cancel()
        }

        // Recorder and player are freed whenever the screen stops; with the player null, the next
        // showRecordedAudio reloads the waveform.
        recorder?.release()
        recorder = null

        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Registered as a property initializer, which runs while the fragment is constructed, before
     * it is created, as registerForActivityResult requires.
     */
    val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        RecordingPermissionResultHandler(this)
    )

    fun stopPlayback() {
        // Does nothing unless a player exists and is playing.
        mediaPlayer?.also { mediaPlayer ->
            if (mediaPlayer.isPlaying) {
                playbackTimer?.cancel()
                val currentPosition = mediaPlayer.currentPosition
                // Before the end the player is paused so it can resume; at or past its duration it
                // is released and cleared, and the next play starts a new one.
                if (currentPosition < mediaPlayer.duration) {
                    mediaPlayer.pause()
                } else {
                    mediaPlayer.release()
                    this.mediaPlayer = null
                }
            }
        }
    }
}
