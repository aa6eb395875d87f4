/*
 * Ends the one-second lock that AudioLikeClickListener places on an audio prompt's like button. It
 * is posted with a 1000 ms delay, sets the shared liked flag back to false and enables the button,
 * so the next tap can send another like.
 */
package app.chat.matches;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ResetAudioLikedTask implements Runnable {
    public final Ref.BooleanRef isAudioLiked;
    public final ProfileAdapter.AudioViewHolder holder;

    public ResetAudioLikedTask(Ref.BooleanRef isAudioLiked, ProfileAdapter.AudioViewHolder holder) {
        this.isAudioLiked = isAudioLiked;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Ref.BooleanRef isAudioLiked = this.isAudioLiked;
        ProfileAdapter.AudioViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(isAudioLiked, "$isAudioLiked");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        isAudioLiked.element = false;
        holder.binding.likeButton.setEnabled(true);
    }
}
