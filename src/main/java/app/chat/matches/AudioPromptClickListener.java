/*
 * Starts or resumes playback of an audio prompt's downloaded file when its play button is tapped,
 * then swaps the play button for the pause button. When no MediaPlayer exists, a new one is
 * created, stored in the adapter's AudioHandler and started. An existing player is resumed with a
 * new AudioPromptTimer sized to the time left. The AudioHandler holds the shared state: its
 * player, timer and progress are read and replaced here and by MediaPreparedListener.
 */
package app.chat.matches;

import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.View;

import com.brirafen.app.data.model.profile.AudioHandler;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import app.analytics.UiUtils;

public final class AudioPromptClickListener implements View.OnClickListener {
    public final ProfileAdapter adapter;
    public final ProfileAdapter.AudioViewHolder holder;

    public AudioPromptClickListener(ProfileAdapter adapter, ProfileAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ProfileAdapter adapter = this.adapter;
        ProfileAdapter.AudioViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        // Nothing happens unless a prompt file has been downloaded. The adapter's stop callback
        // runs before playback starts.
        if (adapter.audioHandler != null && adapter.audioHandler.getPromptAudioFile() != null) {
            ProfileAdapter.AudioStopCallback audioStopCallback = adapter.audioStopCallback;
            if (audioStopCallback != null) {
                audioStopCallback.onStop();
            }
            if (holder.adapter.audioHandler.getPromptAudioFile() != null) {
                // No player means playback starts from the beginning, so the stored progress is
                // reset to 0.
                if (holder.adapter.audioHandler.getMediaPlayer() == null) {
                    holder.adapter.audioHandler.setAudioPromptProgress(0.0f);
                    holder.adapter.audioHandler.setMediaPlayer(new MediaPlayer());
                    MediaPlayer mediaPlayer = holder.adapter.audioHandler.getMediaPlayer();
                    Intrinsics.checkNotNull(mediaPlayer);
                    try {
                        File promptAudioFile = holder.adapter.audioHandler.getPromptAudioFile();
                        Intrinsics.checkNotNull(promptAudioFile);
                        mediaPlayer.setDataSource(promptAudioFile.getPath());
                        // prepare() is synchronous and can throw for a bad path or format. Any
                        // failure is logged below, the player is released, and the buttons stay.
                        mediaPlayer.prepare();
                        ProfileAdapter profileAdapter = holder.adapter;
                        mediaPlayer.setOnPreparedListener(new MediaPreparedListener(profileAdapter, holder));
                        mediaPlayer.start();
                    } catch (Exception e) {
                        UiUtils.logException(e);
                        e.printStackTrace();
                        // The failed player is released and cleared, so the next tap sees no
                        // player and builds a new one.
                        mediaPlayer.release();
                        holder.adapter.audioHandler.setMediaPlayer(null);
                        return;
                    }
                } else {
                    // resume: count down only the remaining playback time
                    AudioHandler audioHandler = holder.adapter.audioHandler;
                    MediaPlayer mediaPlayer = audioHandler.getMediaPlayer();
                    Intrinsics.checkNotNull(mediaPlayer);
                    // Remaining time in milliseconds: a 30000 ms clip paused at 12000 ms gives an
                    // 18000 ms countdown. Both ints are widened to long before the subtraction.
                    long duration = ((long) mediaPlayer.getDuration()) - ((long) holder.adapter.audioHandler.getMediaPlayer().getCurrentPosition());
                    // The new timer replaces whatever timer the AudioHandler held, and it is
                    // started just before the player resumes.
                    audioHandler.setCountDownTimer(new AudioPromptTimer(holder.adapter, holder, duration));
                    CountDownTimer countDownTimer = holder.adapter.audioHandler.getCountDownTimer();
                    if (countDownTimer != null) {
                        countDownTimer.start();
                    }
                    MediaPlayer mediaPlayer3 = holder.adapter.audioHandler.getMediaPlayer();
                    if (mediaPlayer3 != null) {
                        mediaPlayer3.start();
                    }
                }
            }
            // Reached both after a fresh start and after a resume.
            holder.binding.playButton.setVisibility(View.GONE);
            holder.binding.pauseButton.setVisibility(View.VISIBLE);
        }
    }
}
