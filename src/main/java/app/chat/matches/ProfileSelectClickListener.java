/*
 * Forwards a tap on a profile in the SelectAdapter to its callbacks, together with the Profile,
 * its bound position and whether the select response reports a select subscription. The
 * subscription flag is read at click time, so it reflects the adapter's current selectResponse.
 */
package app.chat.matches;

import android.view.View;

import com.brirafen.app.data.model.Profile;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileSelectClickListener implements View.OnClickListener {
    public final SelectAdapter adapter;
    public final Profile user;
    public final int position;

    public ProfileSelectClickListener(SelectAdapter adapter, Profile user, int position) {
        this.adapter = adapter;
        this.user = user;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        SelectAdapter adapter = this.adapter;
        Profile user = this.user;
        int position = this.position;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(user, "$user");
        adapter.callbacks.onProfileClicked(user, position, adapter.selectResponse.getHas_select_subscription());
    }
}
