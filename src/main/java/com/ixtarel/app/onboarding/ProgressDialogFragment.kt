package com.ixtarel.app.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/**
 * The older version's loading dialog (also named LoadingDialog, LoadingFragment, BaseLoadingDialog
 * and LoadingDialogFragment): a spinner over the screen.
 */
class ProgressDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(requireContext()).apply { setPadding(48, 48, 48, 48) }

    /** Dismisses without throwing once the state is saved. */
    fun dismissSafely() {
        if (isAdded) dismissAllowingStateLoss()
    }
}
