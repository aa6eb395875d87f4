/*
 * Sends a like for an icebreaker's question, answer and answer id through the adapter's like
 * callbacks, then disables the like button for one second. A BooleanRef shared with
 * ResetIcebreakerLikedTask blocks repeat likes until that task clears it and enables the button
 * again.
 */
package app.chat.matches;

import android.view.View;

import com.brirafen.app.data.model.IceBreaker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.analytics.UiUtils;

public final class IcebreakerLikeClickListener implements View.OnClickListener {
    public final Ref.BooleanRef isIcebreakerLiked;
    public final ProfileAdapter adapter;
    public final IceBreaker icebreaker;
    public final ProfileAdapter.IcebreakerViewHolder holder;

    public IcebreakerLikeClickListener(Ref.BooleanRef isIcebreakerLiked, ProfileAdapter adapter, IceBreaker icebreaker, ProfileAdapter.IcebreakerViewHolder holder) {
        this.isIcebreakerLiked = isIcebreakerLiked;
        this.adapter = adapter;
        this.icebreaker = icebreaker;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        Ref.BooleanRef isIcebreakerLiked = this.isIcebreakerLiked;
        ProfileAdapter adapter = this.adapter;
        IceBreaker icebreaker = this.icebreaker;
        ProfileAdapter.IcebreakerViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(isIcebreakerLiked, "$isIcebreakerLiked");
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(icebreaker, "$icebreaker");
        Intrinsics.checkNotNullParameter(holder, "this$1");
        Intrinsics.checkNotNullExpressionValue(view, "v");
        UiUtils.onViewClicked(view);
        boolean alreadyLiked = isIcebreakerLiked.element;
        if (!alreadyLiked) {
            // The flag is set before the callback, so a second tap during the callback is dropped.
            // Unlike the audio and image listeners, there is no further condition here: the first
            // tap always sends a like.
            isIcebreakerLiked.element = true;
            adapter.likeCallbacks.onIcebreakerLiked(icebreaker.getQuestion(), icebreaker.getAnswer(), icebreaker.getAnswer_id());
            holder.binding.likeButton.setEnabled(false);
            // After 1000 ms the task resets the flag to false and enables the button, which allows
            // the next like.
            holder.binding.likeButton.postDelayed(new ResetIcebreakerLikedTask(isIcebreakerLiked, holder), 1000);
        }
    }
}
