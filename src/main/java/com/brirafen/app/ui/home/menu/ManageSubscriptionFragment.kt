/*
 * Shows the subscription management screen, with a progress overlay and server messages driven by
 * the fragment-scoped ManageSubViewModel and PhonePe subscription fields read from the
 * activity-scoped HomeViewModel. Restore passes the current active flag to SubscriptionHelper.
 * Cancel is offered only when both the cancel text and the subscription id exist, and its callback
 * writes the returned active state back into the shared info. HomeViewModel.ownInfo must already
 * be set when this view is created.
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import app.ui.home.actions.BaseFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.ixtarel.app.R
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.ManageSubViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentManageSubscriptionBinding
import javax.inject.Inject
import state.StateHelper
import subscription.SubscriptionHelper

@AndroidEntryPoint
class ManageSubscriptionFragment :
    BaseFragment(R.layout.fragment_manage_subscription) {

    private lateinit var navController: NavController
    private lateinit var binding: FragmentManageSubscriptionBinding

    @Inject
    lateinit var stateHelper: StateHelper

    @Inject
    lateinit var subscriptionHelper: SubscriptionHelper

    private val manageSubViewModel: ManageSubViewModel by viewModels()

    // Shared with the hosting activity
    private val homeViewModel: HomeViewModel by activityViewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentManageSubscriptionBinding.bind(view)

        navController = findNavController()

        // ----- OBSERVERS -----
        manageSubViewModel.booleanData.observe(viewLifecycleOwner) {
            // True shows the progress overlay and false removes it from layout; the flag starts
            // false, so the overlay stays hidden until the view model changes it.
            binding.progressLayout.visibility = if (it) View.VISIBLE else View.GONE
        }

        manageSubViewModel.baseResponseData.observe(viewLifecycleOwner) {
            subscriptionHelper.showMessage(it)
        }

        // ------ BACK BUTTON ------
        binding.backButton.setOnClickListener {
            findNavController().popBackStack()
        }

        // ----- CLICK EVENTS -----
        binding.textviewRestore.setOnClickListener {
            // The ?. lets a missing ownInfo reach the helper as null instead of throwing.
            subscriptionHelper.setSubsStates(
                homeViewModel.ownInfo?.is_phonepe_sub_active,
                true
            )
        }

        val ownInfo = homeViewModel.ownInfo!!

        val cancelText = ownInfo.phonepe_cancel_text
        val subId = ownInfo.phonepe_sub_id

        // Cancel option only shows when both the cancel text and the subscription id are present
        binding.textviewCancelSub.visibility =
            if (!cancelText.isNullOrEmpty() && !subId.isNullOrEmpty()) View.VISIBLE else View.GONE

        binding.textviewCancelSub.setOnClickListener {

            // Only the text is rechecked here; the button is already hidden unless subId is
            // non-empty too.
            if (cancelText.isNullOrEmpty()) {
                return@setOnClickListener
            }

            // The callback writes the new flag both to the info captured at view creation and to
            // the one HomeViewModel holds when the callback fires.
            subscriptionHelper.onCancelSubscription(cancelText, subId) { active ->
                ownInfo.is_phonepe_sub_active = active
                homeViewModel.ownInfo!!.is_phonepe_sub_active = active
            }
        }

    }
}
