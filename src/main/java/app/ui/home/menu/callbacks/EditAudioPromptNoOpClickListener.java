/*
 * Stateless click listener that does nothing. Its one static instance can be attached to any view
 * that needs a listener with no effect.
 */
package app.ui.home.menu.callbacks;

import android.view.View;

public final class EditAudioPromptNoOpClickListener implements View.OnClickListener {
    public final static EditAudioPromptNoOpClickListener instance = new EditAudioPromptNoOpClickListener();

    @Override
    public final void onClick(View it) {
    }
}
