/*
 * Handles the result of a multiple-permission request on the chat screen: it checks the current
 * grant state, then either sets permissionsGranted and starts the call, or asks the fragment to
 * request the permissions again.
 */
package app.ui.home.actions;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;

import com.brirafen.app.ui.home.ChatFragment;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class ChatPermissionResultListener implements ActivityResultCallback {
    public final ChatFragment chatFragment;

    public ChatPermissionResultListener(ChatFragment chatFragment) {
        this.chatFragment = chatFragment;
    }

    @Override
    public final void onActivityResult(Object object) {
        ChatFragment chatFragment = this.chatFragment;
        Map map = (Map) object;
        Intrinsics.checkNotNullParameter(chatFragment, "this$0");
        // A current user with this one fixed username needs both CAMERA and RECORD_AUDIO; every
        // other user needs only RECORD_AUDIO.
        if (Intrinsics.areEqual(chatFragment.getCurrentUser().getUsername(), "Sampleapp")) {
            // A result of 0 is PackageManager.PERMISSION_GRANTED; the decision rests on the state
            // queried from the context now, not on the values in the result map.
            boolean granted = ContextCompat.checkSelfPermission(chatFragment.requireContext(), "android.permission.CAMERA") == 0 && ContextCompat.checkSelfPermission(chatFragment.requireContext(), "android.permission.RECORD_AUDIO") == 0;
            if (granted) {
                // In both granting branches, permissionsGranted is already true when startCall
                // runs.
                chatFragment.permissionsGranted = true;
                chatFragment.startCall();
            } else {
                chatFragment.requestPermissions();
            }
        } else if (ContextCompat.checkSelfPermission(chatFragment.requireContext(), "android.permission.RECORD_AUDIO") == 0) {
            chatFragment.permissionsGranted = true;
            chatFragment.startCall();
        } else {
            chatFragment.requestPermissions();
        }
    }
}
