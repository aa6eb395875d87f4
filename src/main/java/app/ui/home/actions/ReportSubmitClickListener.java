/*
 * Submits an account report. When a reason is selected, it builds the report fields from the
 * fragment's state and the message input and launches ReportAccountCoroutine in the lifecycle
 * scope, keeping its Job in reportJob. With no reason selected, it shows a bottom dialog asking
 * the user to choose one.
 */
package app.ui.home.actions;

import android.view.View;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.fragment.app.FragmentManager;

import app.analytics.UiUtils;
import com.brirafen.app.databinding.ReportAccountFragmentBinding;
import app.ui.dialogs.GenericBottomDialog;
import com.brirafen.app.ui.home.ReportAccountFragment;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.Job;

public final class ReportSubmitClickListener implements View.OnClickListener {
    public final ReportAccountFragment owner;

    public ReportSubmitClickListener(ReportAccountFragment reportAccountFragment) {
        this.owner = reportAccountFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReportAccountFragment fragment = this.owner;
        UiUtils.handleClick(view);
        // Any id other than -1 counts as a chosen reason.
        if (fragment.selectedReasonId != -1) {
            ReportAccountFragmentBinding binding = fragment.binding;
            Intrinsics.checkNotNull(binding);
            // The typed message is copied into the fragment at the moment of the tap.
            fragment.reportMessage = binding.reportMessageInput.getText().toString();
            Pair[] pairs = new Pair[3];
            // All values are strings: reason id 3 is sent as "3".
            pairs[0] = new Pair<>("id", String.valueOf(fragment.selectedReasonId));
            pairs[1] = new Pair<>("message", fragment.reportMessage);
            pairs[2] = new Pair<>("ref", fragment.getNavArgs().ref);
            HashMap map = MapsKt.hashMapOf(pairs);
            (fragment.reportJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(fragment), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ReportAccountCoroutine(fragment, map, null))).start();
        } else {
            GenericBottomDialog dialog = fragment.genericBottomDialog;
            // The dialog is lateinit on the fragment; using it before it is set throws.
            if (dialog == null) {
                Intrinsics.throwUninitializedPropertyAccessException("genericBottomDialog");
                throw null;
            }
            dialog.setTitle("Oops!");
            dialog.setMessage("Please choose an option before tapping 'Report'.");
            dialog.setPositiveText("Ok");
            FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            UiUtils.showDialog(dialog, childFragmentManager, "Select Report reason Dialog");
        }
    }
}
