/*
 * Shows the passed profiles in pages fetched through getPassedUsers, appending each page to one
 * users list that the adapter reads directly. refreshList resets the paging fields, bumps
 * generation and calls loadPage. The scroll listener calls loadPage too, and the loading flag
 * together with page and totalPages keeps at most one request going and stops after the last page.
 * Answers that carry a stale generation, or that arrive after onDestroyView has nulled binding,
 * are dropped. Row taps pass through viewProfile, which puts the profile in the activity-wide
 * HomeViewModel before navigating.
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
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiUtils
import app.chat.matches.RecentPassesAdapter
import app.ui.home.actions.BaseFragment
import app.databinding.RecentPassBinding
import app.ui.home.menu.callbacks.RecentPassActivateAction
import app.ui.home.menu.callbacks.RecentPassBuySubscriptionClickListener
import app.ui.home.menu.callbacks.RecentPassRefreshClickListener
import app.ui.home.menu.callbacks.RecentPassSubscribeClickListener
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.home.RecentPassResponse
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.RecentPassViewModel
import com.ixtarel.app.R

/** Profiles the user passed lately, page by page; open one or send a request. */
class RecentPassFragment : BaseFragment(R.layout.recent_pass_fragment) {
    lateinit var navController: NavController
    @JvmField var binding: RecentPassBinding? = null
    @JvmField var enabled = true
    /**
     * This holds the Lazy itself, not the view model, because it is declared without by; loadPage
     * reads it through value.
     */
    val recentPassViewModelDelegate = viewModels<RecentPassViewModel>()
    val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * The adapter is given this very list, so the list is only cleared and appended to, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private val users = ArrayList<Profile>()
    /**
     * Count of pages loaded so far. The request asks for page + 1, so the first request is for
     * page 1.
     */
    private var page = 0
    private var totalPages = 1
    private var loading = false
    /**
     * Raised by every refreshList, and each request remembers the value it started with. If
     * refreshList runs while page 2 is in flight, generation goes from 1 to 2 and the late page 2
     * answer is ignored instead of landing in the cleared list.
     */
    private var generation = 0

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = RecentPassBinding.bind(view)
        navController = NavHostFragment.findNavController(this)
        with(binding!!) {
            title.text = "Recent Passes"
            title.setOnClickListener(RecentPassRefreshClickListener(this@RecentPassFragment))
            backButton.setOnClickListener { navController.popBackStack() }
            activateButton.setOnClickListener { RecentPassActivateAction(this@RecentPassFragment).invoke() }
            subscribeButton.setOnClickListener(RecentPassSubscribeClickListener(this@RecentPassFragment))
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = RecentPassesAdapter(requireContext(), users, ::viewProfile)
            // The next page loads when the last row comes into view.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1)) loadPage()
                }
            })
        }
        refreshList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /** Shows the reactivate and subscribe offers as the account stands, and loads the list from its first page. */
    fun refreshList() {
        binding?.activateButton?.visibility = if (homeViewModel.isDeactivated()) View.VISIBLE else View.GONE
        binding?.subscribeButton?.visibility = if (homeViewModel.hasSubscription) View.GONE else View.VISIBLE
        users.clear()
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
        page = 0
        totalPages = 1
        // Bumping generation and clearing loading together lets the new first page load at once,
        // even while an old request is still running; that old answer is then ignored.
        generation++
        loading = false
        loadPage()
    }

    private fun loadPage() {
        // Example: after a success that reports total_pages 3, page is 1 and totalPages is 3.
        // Scrolling to the end asks for pages 2 and 3, and then page 3 >= 3 ends loading.
        if (loading || page >= totalPages) return
        loading = true
        val requestGeneration = generation
        recentPassViewModelDelegate.value.repository.getPassedUsers(hashMapOf("page" to "${page + 1}")).asLiveData()
            .observe(viewLifecycleOwner) { response ->
                if (requestGeneration != generation) return@observe
                // binding is null once onDestroyView has run, so late answers stop here.
                val binding = binding ?: return@observe
                binding.progressBar.visibility = if (response is ApiResponse.Loading) View.VISIBLE else View.GONE
                if (response is ApiResponse.Error) {
                    // page stays unchanged on error, so the next scroll to the end asks for the
                    // same page again.
                    loading = false
                    UiUtils.showSnackbar(requireContext(), binding.root, response.errorResponse.message ?: getString(R.string.error_message))
                } else if (response is ApiResponse.Success<RecentPassResponse>) {
                    loading = false
                    page++
                    totalPages = response.data.total_pages
                    users.addAll(response.data.users)
                    binding.recyclerView.adapter?.notifyDataSetChanged()
                    binding.emptyText.visibility = if (users.isEmpty()) View.VISIBLE else View.GONE
                }
            }
    }

    /** Opens the profile, with the request offered when sendInvite; without a subscription it offers one instead. */
    private fun viewProfile(profile: Profile, sendInvite: Boolean) {
        if (!homeViewModel.hasSubscription) {
            // This uses binding!!, so it only works while the view exists.
            RecentPassBuySubscriptionClickListener(this).onClick(binding!!.root)
            return
        }
        homeViewModel.selectedProfile = profile
        navController.navigate(R.id.start_view_profile, bundleOf(
            "sendInvite" to sendInvite, "ownProfile" to false, "isConnection" to false,
            "refId" to profile.general_information.ref, "conversationId" to -1, "isFromInvites" to false,
            "isLikedUser" to false, "reply_id" to 0, "invitesProfilePosition" to -1, "isFromSelect" to false, "position" to 0))
    }
}
