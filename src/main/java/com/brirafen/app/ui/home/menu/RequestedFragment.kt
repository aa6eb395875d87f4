/*
 * Lists the profiles from fetchRequestedUsers for page 1 only, reusing the recent-pass layout and
 * adapter. A deactivated account can call activateAccount, and that answer goes to
 * RequestedResponseObserver. loadList sets the activate button's visibility from HomeViewModel and
 * swaps the whole list on each success. handleProfileState reads profileState from the shared
 * HomeViewModel and either leaves for the banned or image screen or runs loadList again.
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.UiUtils
import app.chat.matches.RecentPassesAdapter
import app.ui.home.actions.BaseFragment
import app.databinding.RecentPassBinding
import app.ui.home.menu.callbacks.RequestedCallback
import app.ui.home.menu.callbacks.RequestedResponseObserver
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.RequestedViewModel
import com.ixtarel.app.R

/** Profiles the user sent a request to; a deactivated account can reactivate here. */
class RequestedFragment : BaseFragment(R.layout.recent_pass_fragment) {
    lateinit var navController: NavController
    /**
     * This is lateinit and never cleared, so it must only be touched after onViewCreated has bound
     * it.
     */
    lateinit var binding: RecentPassBinding
    var dialogsEnabled = true
    val requestedViewModel by viewModels<RequestedViewModel>()
    val homeViewModel by activityViewModels<HomeViewModel>()
    private val users = ArrayList<Profile>()

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Throws ClassCastException if the component does not implement RequestedCallback.
     */
    override fun inject(component: Any) = (component as RequestedCallback).onRequested(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = RecentPassBinding.bind(view)
        navController = NavHostFragment.findNavController(this)
        // The title is set in code because the layout is shared with the recent-pass screen.
        binding.title.text = "Requested"
        binding.backButton.setOnClickListener { navController.popBackStack() }
        binding.activateButton.setOnClickListener {
            // Each tap starts a new request with its own observer, tied to the view's lifecycle.
            requestedViewModel.repository.activateAccount().asLiveData()
                .observe(viewLifecycleOwner, RequestedResponseObserver(this)::invoke)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // Unlike the recent-pass screen, opening a profile here has no subscription check.
        binding.recyclerView.adapter = RecentPassesAdapter(requireContext(), users) { profile, sendInvite ->
            homeViewModel.selectedProfile = profile
            navController.navigate(R.id.start_view_profile, bundleOf(
                "sendInvite" to sendInvite, "ownProfile" to false, "isConnection" to false,
                "refId" to profile.general_information.ref, "conversationId" to -1, "isFromInvites" to false,
                "isLikedUser" to false, "reply_id" to 0, "invitesProfilePosition" to -1, "isFromSelect" to false, "position" to 0))
        }
        loadList()
    }

    private fun loadList() {
        binding.activateButton.visibility = if (homeViewModel.isDeactivated()) View.VISIBLE else View.GONE
        // Each call adds an observer on a fresh LiveData. Because a success clears users before
        // addAll, running loadList again replaces the rows rather than doubling them.
        requestedViewModel.fetchRequestedUsers(hashMapOf("page" to "1")).observe(viewLifecycleOwner) { response ->
            binding.progressBar.visibility = if (response is ApiResponse.Loading) View.VISIBLE else View.GONE
            if (response is ApiResponse.Error) {
                UiUtils.showSnackbar(requireContext(), binding.root, response.errorResponse.message ?: getString(R.string.error_message))
            } else if (response is ApiResponse.Success) {
                users.clear()
                users.addAll(response.data.users)
                binding.recyclerView.adapter?.notifyDataSetChanged()
                binding.emptyText.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /** After reactivation: a banned or image-held account goes to its screen, any other one sees its list again. */
    fun handleProfileState() {
        // Matched on exact strings. Any other value reloads the list and resets the activate
        // button's visibility.
        when (homeViewModel.profileState) {
            "banned_state" -> navController.navigate(R.id.start_banned, Bundle(), null)
            "image_inappropriate", "image_pending_approval" -> navController.navigate(R.id.start_imageInappropriate,
                bundleOf("use_firebase_face_recognition" to homeViewModel.useFirebaseFaceRecognition), null)
            else -> loadList()
        }
    }
}
