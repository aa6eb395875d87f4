/*
 * Posted by IcebreakerLikeClickListener 1000 ms after a like; it clears the shared icebreaker flag
 * and enables the holder's like button again. Both steps are needed: the listener checks the flag,
 * and a disabled button does not deliver clicks at all.
 */
package app.chat.matches;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ResetIcebreakerLikedTask implements Runnable {
    public final Ref.BooleanRef isIcebreakerLiked;
    public final ProfileAdapter.IcebreakerViewHolder holder;

    public ResetIcebreakerLikedTask(Ref.BooleanRef isIcebreakerLiked, ProfileAdapter.IcebreakerViewHolder holder) {
        this.isIcebreakerLiked = isIcebreakerLiked;
        this.holder = holder;
    }

    @Override
    public final void run() {
        Ref.BooleanRef isIcebreakerLiked = this.isIcebreakerLiked;
        ProfileAdapter.IcebreakerViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(isIcebreakerLiked, "$isIcebreakerLiked");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        isIcebreakerLiked.element = false;
        holder.binding.likeButton.setEnabled(true);
    }
}
