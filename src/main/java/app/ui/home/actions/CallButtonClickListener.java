/*
 * Handles a tap on the chat screen's call button. When calls are offered, it checks the user's
 * remaining video and audio call requests and shows an upgrade dialog or an out-of-requests dialog
 * when both are used up. Otherwise it makes sure the needed runtime permissions are held before
 * calling requestCall on the owning ChatFragment. All state it reads lives on that fragment and
 * its chat view model, and the only field it writes is the fragment's hasCallPermissions.
 */
package app.ui.home.actions;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import app.analytics.UiUtils;
import com.brirafen.app.data.response.home.OwnInfo;
import app.ui.dialogs.GenericBottomDialog;
import com.brirafen.app.ui.home.BuySubscriptionAction;
import com.brirafen.app.ui.home.ChatFragment;
import com.brirafen.app.ui.home.ChatNoopAction;

import kotlin.jvm.internal.Intrinsics;

public final class CallButtonClickListener implements View.OnClickListener {
    /**
     * The fragment whose flags, view model, dialogs and permission launcher every tap reads and
     * updates.
     */
    public final ChatFragment owner;

    public CallButtonClickListener(ChatFragment chatFragment) {
        this.owner = chatFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ChatFragment fragment = this.owner;
        // While the fragment has clicks disabled the tap is ignored entirely, including the log
        // line.
        if (fragment.clicksEnabled) {
            UiUtils.handleClick(view);
            StringBuilder builder = new StringBuilder().append("Audo call left ");
            OwnInfo ownInfo = fragment.getChatViewModel().ownInfo;
            // Prints the audio calls left, or the text null when ownInfo is missing, since a null
            // Integer is appended as "null"; with three calls left the line ends in "left 3".
            String log = builder.append(ownInfo != null ? Integer.valueOf(ownInfo.getAudio_calls_left()) : null).toString();
            System.out.println(log);
            // Both flags must be true; otherwise no counts are looked at and the fragment shows
            // its calls-disabled state.
            if (fragment.callFeatureEnabled && fragment.callAvailable) {
                OwnInfo videoInfo = fragment.getChatViewModel().ownInfo;
                // A missing ownInfo counts as zero. A dialog opens only when both counts are zero
                // or less, so 0 video and 2 audio left goes on to the permission checks.
                if ((videoInfo != null ? videoInfo.getVideo_calls_left() : 0) <= 0) {
                    OwnInfo audioInfo = fragment.getChatViewModel().ownInfo;
                    if ((audioInfo != null ? audioInfo.getAudio_calls_left() : 0) <= 0) {
                        // No call requests left: free users are offered Premium
                        if (!fragment.getChatViewModel().isPremium && !fragment.getChatViewModel().isPremiumPlus) {
                            // Users with neither premium flag get the upgrade dialog; its wording
                            // follows isAudioCall, while the dialog tag is the same for both
                            // kinds.
                            String message = fragment.getChatViewModel().isAudioCall ? "Upgrade to Premium to send Audio Call Requests."
                                    : "Upgrade to Premium to send Video Call Requests.";
                            GenericBottomDialog dialog = fragment.getGenericBottomDialog();
                            dialog.setTitle("Upgrade Now");
                            dialog.setMessage(message);
                            dialog.setButtonText("Buy Premium");
                            dialog.setOnPositiveClick(new BuySubscriptionAction(fragment));
                            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                            UiUtils.showDialog(dialog, childFragmentManager, "Out of Video Calls. Get Premium");
                            return;
                        }
                        // Premium or Premium Plus users with no requests left get an informational
                        // dialog whose button runs a no-op action.
                        String message = fragment.getChatViewModel().isAudioCall ? "You are out of Audio Call Requests. Come back later."
                                : "You are out of Video Call Requests. Come back later.";
                        GenericBottomDialog dialog = fragment.getGenericBottomDialog();
                        dialog.setTitle("Oops!");
                        dialog.setMessage(message);
                        dialog.setButtonText("Ok, Got it ");
                        dialog.setOnPositiveClick(ChatNoopAction.INSTANCE);
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        UiUtils.showDialog(dialog, childFragmentManager, "Out of Video Calls");
                        return;
                    }
                }
                // A cached grant skips the system check and starts the call at once.
                if (fragment.hasCallPermissions) {
                    fragment.requestCall();
                } else if (Intrinsics.areEqual(fragment.getAppInfo().appNameOf(), "Neetho")) {
                    if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                        fragment.hasCallPermissions = true;
                        fragment.requestCall();
                    } else {
                        fragment.hasCallPermissions = false;
                        // When either is missing, both are requested together and the cache is
                        // cleared; this tap does not call requestCall.
                        fragment.permissionLauncher.launch(new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, null);
                    }
                } else if (ContextCompat.checkSelfPermission(fragment.requireContext(), "android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                    fragment.hasCallPermissions = true;
                    fragment.requestCall();
                } else {
                    fragment.hasCallPermissions = false;
                    fragment.permissionLauncher.launch(new String[]{"android.permission.RECORD_AUDIO"}, null);
                }
            } else {
                fragment.showCallsDisabled();
            }
        }
    }
}
