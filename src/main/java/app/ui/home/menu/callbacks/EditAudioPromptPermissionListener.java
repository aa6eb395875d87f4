/*
 * Click handler that starts audio recording when media-read and microphone permissions are already
 * granted, and otherwise asks for them through the fragment's permission launcher. The permissions
 * asked for depend on the platform level: API 33 and later use READ_MEDIA_AUDIO, earlier levels
 * use READ_EXTERNAL_STORAGE, and levels below 29 also add WRITE_EXTERNAL_STORAGE.
 */
package app.ui.home.menu.callbacks;

import android.os.Build;
import android.view.View;

import com.brirafen.app.ui.home.menu.EditAudioPromptFragment;

import java.util.List;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EditAudioPromptPermissionListener implements View.OnClickListener {
    public final EditAudioPromptFragment fragment;

    public EditAudioPromptPermissionListener(EditAudioPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        boolean hasPermissions;
        EditAudioPromptFragment fragment = this.fragment;
        List permissions;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // From API 33, reading audio needs the per-media READ_MEDIA_AUDIO permission instead of
        // the broad storage permission.
        String mediaPermission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_AUDIO" : "android.permission.READ_EXTERNAL_STORAGE";
        // Both checks must return PERMISSION_GRANTED (0). If either one is denied, the flow goes
        // to the request branch.
        if (ContextCompat.checkSelfPermission(fragment.requireContext(), mediaPermission) == 0 && ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.RECORD_AUDIO") == 0) {
            hasPermissions = true;
        } else {
            hasPermissions = false;
        }
        System.out.println(hasPermissions);
        if (hasPermissions) {
            fragment.loadAudioFiles();
            fragment.startRecording();
        } else {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT < 33) {
                permissions = CollectionsKt.mutableListOf(new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE"});
            } else {
                permissions = CollectionsKt.mutableListOf(new String[]{"android.permission.RECORD_AUDIO", "android.permission.READ_MEDIA_AUDIO"});
            }
            // Example: on API 28 the request is RECORD_AUDIO, READ_EXTERNAL_STORAGE and
            // WRITE_EXTERNAL_STORAGE, while on API 34 it is RECORD_AUDIO and READ_MEDIA_AUDIO.
            if (SDK_INT < 29) {
                permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
            }
            if (!permissions.isEmpty()) {
                ActivityResultLauncher launcher = fragment.getPermissionLauncher();
                // If the launcher is null, no request is made. When a request is made, the grant
                // result goes to the callback registered with the launcher, not to this listener.
                if (launcher != null) {
                    launcher.launch(permissions.toArray(new String[0]), null);
                }
            }
        }
    }
}
