/*
 * Undoes ImageLikeClickListener's lock after its 1000 ms delay: the shared isImageLikeClicked flag
 * goes back to false and the image holder's like button is enabled again. The flag is the same
 * BooleanRef instance the listener holds, so this write is what lets the next tap through.
 */
package app.chat.matches;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ResetImageLikeTask implements Runnable {
    public final Ref.BooleanRef isImageLikeClicked;
    public final ProfileAdapter.ImageViewHolder holder;

    public ResetImageLikeTask(Ref.BooleanRef isImageLikeClicked, ProfileAdapter.ImageViewHolder holder) {
        this.isImageLikeClicked = isImageLikeClicked;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Ref.BooleanRef isImageLikeClicked = this.isImageLikeClicked;
        ProfileAdapter.ImageViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(isImageLikeClicked, "$isImageLikeClicked");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        isImageLikeClicked.element = false;
        holder.binding.likeButton.setEnabled(true);
    }
}
