/*
 * Edits the answer to one icebreaker. The view is filled from navArgs, and the save tap goes to
 * IceBreakerSaveClickListener with the binding and this fragment. HomeViewModel's loadingState is
 * observed through EditIceBreakerObserver wrapping IceBreakerFlagSetter. The nested OnProfileSaved
 * handles a save's ApiResponse: it shows the progress bar while loading, pops back to edit profile
 * on success and shows a message on error. OnPromptUpdated also stores the sent list on the
 * original profile before popping.
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.analytics.UiUtils
import app.databinding.EditIceBreakerBinding
import app.ui.home.actions.BaseFragment
import app.ui.home.menu.callbacks.EditIceBreakerFragmentArgs
import app.ui.home.menu.callbacks.EditIceBreakerNoOpClickListener
import app.ui.home.menu.callbacks.EditIceBreakerObserver
import app.ui.home.menu.callbacks.IceBreakerFlagSetter
import app.ui.home.menu.callbacks.IceBreakerSaveClickListener
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.IceBreaker
import com.brirafen.app.viewmodels.EditProfileViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.R

/** Writes the answer to one icebreaker question (navArgs: slot, question, current answer, hint). */
class EditIceBreakerFragment : BaseFragment(R.layout.edit_ice_breaker_fragment) {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    val navArgs by navArgs<EditIceBreakerFragmentArgs>()
    val homeViewModel by activityViewModels<HomeViewModel>()
    val editProfileViewModel by viewModels<EditProfileViewModel>()
    var isEnabled = true
    var binding: EditIceBreakerBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = EditIceBreakerBinding.bind(view).also { binding = it }
        homeViewModel.loadingState.observe(viewLifecycleOwner, EditIceBreakerObserver(IceBreakerFlagSetter(this)))
        binding.question.text = navArgs.question
        binding.answerEditText.hint = navArgs.hint
        binding.answerEditText.setText(navArgs.answer)
        binding.saveText.setOnClickListener(IceBreakerSaveClickListener(binding, this))
        binding.backButton.setOnClickListener { findNavController().popBackStack() }
        // Any click listener makes the progress bar clickable, so while it is visible it takes
        // taps instead of the views under it.
        binding.progressBar.setOnClickListener(EditIceBreakerNoOpClickListener.instance)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Nulled after view destruction. OnProfileSaved reaches the progress bar through a safe
        // call because of this.
        binding = null
    }

    /** The save's answer: back to edit profile once saved, else the error. */
    open class OnProfileSaved(private val fragment: EditIceBreakerFragment) : (Any?) -> Unit {
        override fun invoke(response: Any?) {
            // Any response that is not Loading, including null, hides the progress bar.
            fragment.binding?.progressBar?.visibility = if (response is ApiResponse.Loading) View.VISIBLE else View.GONE
            if (response is ApiResponse.Success<*>) saved()
            // The backend's message is shown only when is_backend_error is true and the message is
            // non-null. Otherwise the generic error string is shown.
            if (response is ApiResponse.Error) UiUtils.showMessage(fragment.requireContext(), fragment.binding!!.root,
                response.errorResponse.message?.takeIf { response.errorResponse.is_backend_error } ?: fragment.getString(R.string.error_message))
        }

        open fun saved() {
            // Pops to editProfileFragment without removing it, so edit profile ends up on top and
            // every screen above it is dropped.
            fragment.findNavController().popBackStack(R.id.editProfileFragment, false)
        }
    }

    /** Only the icebreakers were sent: the profile keeps the saved list. */
    class OnPromptUpdated(private val fragment: EditIceBreakerFragment, private val list: MutableList<IceBreaker>) : OnProfileSaved(fragment) {
        override fun saved() {
            // Runs only after a successful save, so a failed save leaves originalProfile
            // unchanged. If originalProfile or user is null, nothing is stored, but navigation
            // still happens.
            fragment.homeViewModel.originalProfile?.user?.icebreakers = list
            super.saved()
        }
    }
}
