/*
 * Owns the OnboardingViewModel that the child steps reach through requireParentFragment. Each
 * value emitted by stage either navigates away ("underage", "completed") or swaps the child in
 * onboardingContainer. On first creation it loads the stored stage from DataStore into
 * application_stage.
 */
package com.brirafen.app.ui.onBoarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.ui.onboarding.basicinfo.BaseOnboardingFragment
import app.ui.onboarding.basicinfo.StateObserver
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.viewmodels.OnboardingViewModel
import com.ixtarel.app.R
import kotlinx.coroutines.launch
import javax.inject.Inject

/** Hosts the onboarding steps and shows the one of the current stage, resuming at the stored one. */
class OnboardingFragment : BaseOnboardingFragment(R.layout.fragment_onboarding) {
    @Inject
    lateinit var dataStore: DataStore

    val onboardingViewModel by viewModels<OnboardingViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onboardingViewModel.stage.observe(viewLifecycleOwner, StateObserver { showStage(it as String?) })
        // Skipped when state is restored, so a recreated fragment keeps what the view model
        // already holds instead of reading DataStore again.
        if (savedInstanceState == null) viewLifecycleOwner.lifecycleScope.launch {
            onboardingViewModel.application_stage = dataStore.getValue(DataStore.APPLICATION_STAGE, "")
        }
    }

    private fun showStage(stage: String?) {
        // Any other value, including null or an empty stage, falls through to BasicInfoFragment.
        when (stage) {
            "underage" -> findNavController().navigate(R.id.start_underAge)
            "completed" -> findNavController().navigate(R.id.start_home_fragment)
            "photos" -> show(FieldSelectorFragment())
            else -> show(BasicInfoFragment())
        }
    }

    private fun show(step: Fragment) {
        // The same step class is never replaced, so repeated emissions keep the current child and
        // its progress, such as FieldSelectorFragment's index.
        if (childFragmentManager.findFragmentById(R.id.onboardingContainer)?.javaClass == step.javaClass) return
        childFragmentManager.beginTransaction().replace(R.id.onboardingContainer, step).commit()
    }
}
