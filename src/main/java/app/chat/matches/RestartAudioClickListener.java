/*
 * Returns an audio prompt to its starting state on tap by calling the holder's stopAudio and then
 * resetAudioView. The click is not reported to analytics.
 */
package app.chat.matches;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;

public final class RestartAudioClickListener implements View.OnClickListener {
    public final ProfileAdapter.AudioViewHolder holder;

    public RestartAudioClickListener(ProfileAdapter.AudioViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ProfileAdapter.AudioViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(holder, "this$0");
        holder.stopAudio();
        holder.resetAudioView();
    }
}
