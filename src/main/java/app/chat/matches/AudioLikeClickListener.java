/*
 * Handles a tap on an audio prompt's like button. It stops any prompt audio that is playing,
 * reports the like with the prompt's question, id, audio URL and local audio file, and then
 * disables the button for one second. A shared BooleanRef flag is set here and cleared by
 * ResetAudioLikedTask, so a second like cannot be sent while the first is still pending.
 */
package app.chat.matches;

import android.media.MediaPlayer;
import android.view.View;

import com.brirafen.app.data.model.AudioPrompt;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.analytics.UiUtils;

public final class AudioLikeClickListener implements View.OnClickListener {
    /**
     * Mutable flag shared with ResetAudioLikedTask; true means a like is in progress and further
     * taps are ignored.
     */
    public final Ref.BooleanRef isAudioLiked;
    public final ProfileAdapter adapter;
    public final ProfileAdapter.AudioViewHolder holder;
    public final AudioPrompt audioPrompt;

    public AudioLikeClickListener(Ref.BooleanRef isAudioLiked, ProfileAdapter adapter, ProfileAdapter.AudioViewHolder holder, AudioPrompt audioPrompt) {
        this.isAudioLiked = isAudioLiked;
        this.adapter = adapter;
        this.holder = holder;
        this.audioPrompt = audioPrompt;
    }

    @Override
    public final void onClick(View view) {
        Ref.BooleanRef isAudioLiked = this.isAudioLiked;
        ProfileAdapter adapter = this.adapter;
        ProfileAdapter.AudioViewHolder holder = this.holder;
        AudioPrompt audioPrompt = this.audioPrompt;
        Intrinsics.checkNotNullParameter(isAudioLiked, "$isAudioLiked");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullParameter(audioPrompt, "$audioPrompt");
        Intrinsics.checkNotNullExpressionValue(view, "v");
        UiUtils.onViewClicked(view);
        boolean alreadyLiked = isAudioLiked.element;
        // ignore repeated taps until the like button is re-enabled
        if (!alreadyLiked) {
            // The flag is set before any callback runs, so a tap that arrives during the stop or
            // like work is dropped.
            isAudioLiked.element = true;
            // The adapter's stop callback runs first; this holder's own player is stopped only if
            // it is actually playing.
            ProfileAdapter.AudioStopCallback audioStopCallback = adapter.audioStopCallback;
            if (audioStopCallback != null) {
                audioStopCallback.onStop();
            }
            MediaPlayer mediaPlayer = adapter.audioHandler.getMediaPlayer();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                holder.stopAudio();
            }
            // A like needs the downloaded audio file. Without it, the flag is cleared again so the
            // user can tap once more.
            if (adapter.audioHandler.getPromptAudioFile() != null) {
                holder.resetAudioView();
                ProfileAdapter.LikeCallbacks likeCallbacks = adapter.likeCallbacks;
                String question = audioPrompt.getQuestion();
                Intrinsics.checkNotNull(question);
                // The numeric question id is sent as a string, e.g. 12 becomes "12".
                String questionId = String.valueOf(audioPrompt.getQuestion_id());
                String audio_url = audioPrompt.getAudio_url();
                Intrinsics.checkNotNull(audio_url);
                File promptAudioFile = adapter.audioHandler.getPromptAudioFile();
                Intrinsics.checkNotNull(promptAudioFile);
                likeCallbacks.onAudioPromptLiked(question, questionId, audio_url, promptAudioFile);
                holder.binding.likeButton.setEnabled(false);
                // ResetAudioLikedTask runs 1000 ms later on the UI thread, clearing the flag and
                // enabling the button again.
                holder.binding.likeButton.postDelayed(new ResetAudioLikedTask(isAudioLiked, holder), 1000);
            } else {
                isAudioLiked.element = false;
            }
        }
    }
}
