package com.brirafen.app.data.model.profile

import android.media.MediaPlayer
import android.os.CountDownTimer
import java.io.File

/** Playback state of the profile's audio prompt: the downloaded file, its player and progress. */
class AudioHandler {
    var promptAudioFile: File? = null
    var mediaPlayer: MediaPlayer? = null
    var countDownTimer: CountDownTimer? = null
    var audioPromptProgress = 0f
}
