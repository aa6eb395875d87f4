/*
 * Runs when a prompt's MediaPlayer is prepared. It builds an AudioProgressTimer covering the
 * player's full duration, stores it in the adapter's AudioHandler as the current countdown, and
 * starts it. AudioPromptClickListener registers it on newly created players, while resumed players
 * get an AudioPromptTimer for the remaining time instead.
 */
package app.chat.matches;

import android.media.MediaPlayer;
import android.os.CountDownTimer;

import com.brirafen.app.data.model.profile.AudioHandler;

import kotlin.jvm.internal.Intrinsics;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {
    public final ProfileAdapter adapter;
    public final ProfileAdapter.AudioViewHolder holder;

    public MediaPreparedListener(ProfileAdapter adapter, ProfileAdapter.AudioViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        ProfileAdapter adapter = this.adapter;
        ProfileAdapter.AudioViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullParameter(mediaPlayer, "mPlayer");
        AudioHandler audioHandler = adapter.audioHandler;
        // getDuration gives milliseconds as an int, which is widened here, e.g. 30000 for a 30 s
        // clip.
        audioHandler.setCountDownTimer(new AudioProgressTimer(mediaPlayer, adapter, holder, (long) mediaPlayer.getDuration()));
        CountDownTimer countDownTimer = adapter.audioHandler.getCountDownTimer();
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }
}
