/*
 * Builds a report form with one radio button for each report option held by the shared
 * HomeViewModel, and tracks the checked one in selectedReasonId. Back and submit taps go to
 * listener classes that receive the whole fragment. The state fields are public so those listeners
 * can read the reason, message, job, dialog and navController. The binding is held only while the
 * view exists.
 */
package com.brirafen.app.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.ui.dialogs.GenericBottomDialog
import app.ui.home.actions.BaseFragment
import app.ui.home.actions.ReportAccountClickListener
import app.ui.home.actions.ReportAccountFragmentArgs
import app.ui.home.actions.ReportSubmitClickListener
import com.brirafen.app.databinding.ReportAccountFragmentBinding
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.ReportAccountViewModel
import com.ixtarel.app.R
import kotlinx.coroutines.Job
import app.analytics.EventLogger
import javax.inject.Inject

/** Reports an account (destination start_report_account): a reason from the report options and a message. */
class ReportAccountFragment : BaseFragment(R.layout.report_account_fragment) {
    val navArgs: ReportAccountFragmentArgs by navArgs()
    val reportAccountViewModel: ReportAccountViewModel by viewModels()
    val homeViewModel: HomeViewModel by activityViewModels()
    @JvmField var binding: ReportAccountFragmentBinding? = null
    /**
     * -1 means no reason is chosen yet. Each radio button's id is its option's id, so the
     * checked-change callback stores the option id directly.
     */
    @JvmField var selectedReasonId = -1
    @JvmField var reportMessage = ""
    @JvmField var reportJob: Job? = null
    @JvmField var genericBottomDialog = GenericBottomDialog()
    lateinit var navController: NavController
    @Inject lateinit var eventLogger: EventLogger

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Assigns the field while the local val shadows it, so the code below can use it as
        // non-null.
        val binding = ReportAccountFragmentBinding(view).also { binding = it }
        navController = findNavController()
        // Buttons are added in reportOptions order. With an empty list nothing can be checked, and
        // selectedReasonId stays -1.
        for (option in homeViewModel.reportOptions)
            binding.reportReasons.addView(RadioButton(requireContext()).apply { id = option.id; text = option.name })
        binding.reportReasons.setOnCheckedChangeListener { _, id -> selectedReasonId = id }
        binding.backButton.setOnClickListener(ReportAccountClickListener(this))
        binding.submitButton.setOnClickListener(ReportSubmitClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled so the fragment keeps no destroyed views; anything reading binding later must
        // handle null.
        binding = null
    }
}
