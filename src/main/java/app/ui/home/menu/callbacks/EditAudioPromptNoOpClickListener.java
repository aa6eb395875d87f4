package app.ui.home.menu.callbacks;

import android.view.View;

import com.brirafen.app.ui.home.menu.EditAudioPromptFragment;

/**
 * One shared instance serves every view it is set on. It holds no state, and onClick takes no
 * action.
 */
public final class EditAudioPromptNoOpClickListener implements View.OnClickListener {
    public final static EditAudioPromptNoOpClickListener instance = new EditAudioPromptNoOpClickListener();

    @Override
    public final void onClick(View it) {
        int DEFAULT_INDEX;
        DEFAULT_INDEX = EditAudioPromptFragment.DEFAULT_INDEX;
    }
}
