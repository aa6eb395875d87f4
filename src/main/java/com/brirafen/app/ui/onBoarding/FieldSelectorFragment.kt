/*
 * Loads the application fields once through the parent-scoped OnboardingViewModel, then walks a
 * fixed list of steps, showing one button per option. A tap runs the step's pick lambda on the
 * loaded profile and sends updateProfile. Success advances index, and after the last step finish
 * asks appLaunch for the stage. The flag blocks taps while a save is pending.
 */
package com.brirafen.app.ui.onBoarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.analytics.Resource
import app.analytics.UiUtils
import app.ui.onboarding.basicinfo.BaseFieldSelectorFragment
import app.ui.onboarding.basicinfo.FieldObserver
import app.ui.onboarding.basicinfo.FieldSelectorFlagHandler
import app.ui.onboarding.basicinfo.StateObserver
import app.ui.onboarding.basicinfo.ValueObserver
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AppLaunchResponse
import com.brirafen.app.data.model.FieldValue
import com.brirafen.app.data.model.applicationFields.ApplicationFields
import com.brirafen.app.data.response.discover.GeneralInformation
import com.brirafen.app.viewmodels.OnboardingViewModel
import com.ixtarel.app.R
import javax.inject.Inject

/**
 * The field steps: one list from the backend's application fields at a time. Each choice is saved
 * to the profile; after the last one the backend names the stage onboarding ends at.
 */
class FieldSelectorFragment : BaseFieldSelectorFragment(R.layout.fragment_field_selector) {
    @Inject
    lateinit var dataStore: DataStore

    val onboardingViewModel by viewModels<OnboardingViewModel>({ requireParentFragment() })

    /** True while a choice is being saved; taps wait for it. */
    var flag = false

    /**
     * options picks a step's list out of ApplicationFields, and pick writes the chosen value into
     * GeneralInformation, which it takes as its receiver.
     */
    private class Step(val title: String, val options: (ApplicationFields) -> List<FieldValue>, val pick: GeneralInformation.(FieldValue) -> Unit)

    /**
     * List order is display order, and index walks it from 0 to 3.
     */
    private val steps = listOf(
        Step("Your status", { it.statuses }) { relationship_status = it },
        Step("Your faith", { it.faiths }) { faith = it },
        Step("Your mother tongue", { it.languages }) { language = it },
        Step("Your drinking habits", { it.drinkings }) { drinking = it }
    )
    private var fields: ApplicationFields? = null
    /**
     * A plain field, so a new fragment instance starts again at the first step.
     */
    private var index = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only Success is used; fields stays null until it arrives, so showStep never runs before
        // it.
        onboardingViewModel.getApplicationFields().observe(viewLifecycleOwner, FieldObserver {
            if (it is Resource.Success<*>) {
                fields = it.data as ApplicationFields
                showStep()
            }
        })
    }

    private fun showStep() {
        // Returns early when the view is gone, because the steps are drawn straight into the
        // layout.
        val view = view ?: return
        val step = steps[index]
        view.findViewById<TextView>(R.id.fieldTitle).text = step.title
        val list = view.findViewById<LinearLayout>(R.id.fieldOptions)
        list.removeAllViews()
        // Removing the old buttons first keeps only the current step's options in the list.
        step.options(fields!!).forEach { option ->
            list.addView(Button(requireContext()).apply {
                text = option.name
                // Taps are ignored while flag is set.
                setOnClickListener { if (!flag) choose(step, option) }
            })
        }
    }

    private fun choose(step: Step, option: FieldValue) {
        // Invoked with true before the save, and with false once the backend answers with either
        // Success or Error.
        val setFlag = FieldSelectorFlagHandler(this)
        setFlag(true)
        // Throws if the profile has not been loaded into the view model.
        val profile = onboardingViewModel.profile.value!!
        // Changes the shared profile object in place before the request, so the choice stays in it
        // even if the save fails.
        step.pick(profile.general_information, option)
        onboardingViewModel.updateProfile(profile).observe(viewLifecycleOwner, ValueObserver {
            when (it) {
                is ApiResponse.Success<*> -> {
                    setFlag(false)
                    // Pre-increment: after the fourth step (index 3) index becomes 4, which equals
                    // steps.size, so finish runs.
                    if (++index < steps.size) showStep() else finish()
                }
                is ApiResponse.Error -> {
                    setFlag(false)
                    UiUtils.showSnackbar(requireContext(), requireView(), it.errorResponse.message ?: "")
                }
                else -> Unit
            }
        })
    }

    /** Asks the backend where the account stands and moves onboarding to that stage. */
    private fun finish() {
        onboardingViewModel.appLaunch().observe(viewLifecycleOwner, StateObserver {
            if (it is ApiResponse.Success<*>) {
                val stage = (it.data as AppLaunchResponse).application_stage
                // A null stage is stored as an empty string.
                dataStore.setValue(DataStore.APPLICATION_STAGE, stage ?: "")
                onboardingViewModel.application_stage = stage
            }
        })
    }
}
