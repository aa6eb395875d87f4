/*
 * Forwards a tap on a profile image to the adapter's like callbacks as an image click, passing the
 * image value from ProfileImageRV. No analytics event is sent and no like state is touched; the
 * like button itself is handled by ImageLikeClickListener.
 */
package app.chat.matches;

import android.view.View;

import com.brirafen.app.data.model.profile.ProfileImageRV;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileImageClickListener implements View.OnClickListener {
    public final ProfileAdapter adapter;
    public final ProfileImageRV profileImageRV;

    public ProfileImageClickListener(ProfileAdapter adapter, ProfileImageRV profileImageRV) {
        this.adapter = adapter;
        this.profileImageRV = profileImageRV;
    }

    @Override
    public final void onClick(View view) {
        ProfileAdapter adapter = this.adapter;
        ProfileImageRV profileImageRV = this.profileImageRV;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(profileImageRV, "$profileImageRV");
        adapter.likeCallbacks.onImageClicked(profileImageRV.getImage());
    }
}
