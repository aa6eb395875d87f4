/*
 * Stateless no-op click listener. One shared static instance serves every view it is attached to.
 */
package app.ui.home.menu.callbacks;

import android.view.View;

public final class EditIceBreakerNoOpClickListener implements View.OnClickListener {
    public final static EditIceBreakerNoOpClickListener instance = new EditIceBreakerNoOpClickListener();

    @Override
    public final void onClick(View it) {
    }
}
