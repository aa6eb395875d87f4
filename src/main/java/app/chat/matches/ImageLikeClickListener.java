/*
 * Handles a like tap on a profile image. It reports the image, its question and its question id
 * through the adapter's like callbacks, then locks the like button for one second. The BooleanRef
 * flag, cleared later by ResetImageLikeTask, makes taps during that second do nothing.
 */
package app.chat.matches;

import android.view.View;

import com.brirafen.app.data.model.profile.ProfileImageRV;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import app.analytics.UiUtils;

public final class ImageLikeClickListener implements View.OnClickListener {
    public final Ref.BooleanRef isImageLikeClicked;
    public final ProfileImageRV profileImageRV;
    public final ProfileAdapter.ImageViewHolder holder;
    public final ProfileAdapter adapter;

    public ImageLikeClickListener(Ref.BooleanRef isImageLikeClicked, ProfileImageRV profileImageRV, ProfileAdapter.ImageViewHolder holder, ProfileAdapter adapter) {
        this.isImageLikeClicked = isImageLikeClicked;
        this.profileImageRV = profileImageRV;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        Ref.BooleanRef isImageLikeClicked = this.isImageLikeClicked;
        ProfileImageRV profileImageRV = this.profileImageRV;
        ProfileAdapter.ImageViewHolder holder = this.holder;
        ProfileAdapter adapter = this.adapter;
        Intrinsics.checkNotNullParameter(isImageLikeClicked, "$isImageLikeClicked");
        Intrinsics.checkNotNullParameter(profileImageRV, "$profileImageRV");
        Intrinsics.checkNotNullParameter(holder, "this$0");
        Intrinsics.checkNotNullParameter(adapter, "this$1");
        Intrinsics.checkNotNullExpressionValue(view, "v");
        UiUtils.onViewClicked(view);
        boolean alreadyClicked = isImageLikeClicked.element;
        // Images with no question are not reported, but the flag is still set and the button still
        // locked, so the tap is consumed either way.
        if (!alreadyClicked) {
            isImageLikeClicked.element = true;
            String question = profileImageRV.getQuestion();
            if (question != null) {
                ProfileAdapter.LikeCallbacks likeCallbacks = adapter.likeCallbacks;
                String image = profileImageRV.getImage();
                String question_id = profileImageRV.getQuestion_id();
                // A missing question id is sent as an empty string, so the callback always
                // receives a non-null id.
                if (question_id == null) {
                    question_id = "";
                }
                likeCallbacks.onImageLiked(image, question, question_id);
            }
            holder.binding.likeButton.setEnabled(false);
            // 1000 ms later, ResetImageLikeTask sets the flag back to false and enables the button
            // again.
            holder.binding.likeButton.postDelayed(new ResetImageLikeTask(isImageLikeClicked, holder), 1000);
        }
    }
}
