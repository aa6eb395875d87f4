/*
 * Shows a paged list of profiles from SelectViewModel.fetchSelectList, with a search bottom sheet
 * for editing filters. onViewCreated binds the views by hand, then either fetches the first page
 * or rebuilds from a cached response. setupRecyclerView builds the adapter and pagination listener
 * from the shared homeViewModel.selectResponse. Filter changes go out through applyFilters, and
 * later pages are appended to the same response through its nextCursor. Both view models are
 * activity-scoped, so the response, filter ids and setting outlive this fragment's view.
 * Deactivated accounts see an activation prompt in place of the list.
 */
package app.ui.home.actions

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.ProfileFragmentBinding
import app.chat.navigation.ChatDirections.BuySubscription
import app.chat.matches.SelectAdapter
import app.ui.dialogs.CustomProgressBar
import app.ui.dialogs.GenericBottomDialog
import app.ui.dialogs.SelectBottomSheetDialog
import app.analytics.EndlessScrollListener
import app.analytics.EventLogger
import app.util.showDialog
import app.util.showSnackbar
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.discover.AgeRange
import com.brirafen.app.data.response.discover.Height
import com.brirafen.app.data.response.select.SearchFilters
import com.brirafen.app.data.response.select.SelectListResponse
import com.brirafen.app.data.response.subscriptions.select.setting.SelectSetting
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.SelectViewModel
import javax.inject.Inject

/**
 * Takes row and footer callbacks from SelectAdapter and the apply and progress callbacks from the
 * search sheet; each network result is observed on viewLifecycleOwner, so callbacks stop when the
 * view is destroyed.
 */
class SelectFragment : BaseLayoutFragment(R.layout.select_fragment),
    SelectAdapter.SelectAdapterListener,
    SelectBottomSheetDialog.SelectBottomSheetListener {

    /**
     * Assigned in onViewCreated; any use before that throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileFragmentBinding
    /**
     * Assigned only in setupRecyclerView; the pagination listener that reads it is attached in the
     * same call, so it exists before loadNextPage runs.
     */
    lateinit var selectAdapter: SelectAdapter
    /**
     * Replaced with a fresh dialog each time the sheet opens; the current instance only serves the
     * isVisible check.
     */
    var selectBottomSheetDialog = SelectBottomSheetDialog()
    private var dialogHelper: GenericBottomDialog? = null
    var customProgressBar = CustomProgressBar()
    @Inject
    lateinit var eventLogger: EventLogger
    private lateinit var navController: NavController
    /**
     * Activity-scoped, so searchList, filter ids, setting and isSearching persist across this
     * fragment's view recreations.
     */
    private val selectViewModel by activityViewModels<SelectViewModel>()
    val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Set true when a next-page request starts and false when it succeeds or fails; canLoadMore
     * returns it to the base listener.
     */
    var isLoadingMore = false
    /**
     * Written by setSelectedTab; onViewCreated shows the header only when it is not defaultPage.
     */
    private var selectedTab = defaultPage
    /**
     * Holds isDeactivated() as it was at view creation; onResume compares the current value
     * against it.
     */
    private var wasSubscribed = false
    /**
     * Error snackbars and click handlers run only while this is true.
     */
    var isActive = true


    /**
     * Status bar styling is reapplied on every resume. The scroll to the top repeats on each
     * resume while the deactivation state differs from the snapshot, because only onViewCreated
     * updates that snapshot.
     */
    override fun onResume() {
        super.onResume()
        WindowInsetsControllerCompat(requireActivity().window, binding.root).isAppearanceLightStatusBars = true
        requireActivity().window.statusBarColor = ResourcesCompat.getColor(resources, R.color.f_six, null)
        if (wasSubscribed != homeViewModel.isDeactivated()) {
            binding.selectRv.scrollToPosition(defaultPage)
        }
        if (!homeViewModel.isDeactivated()) {
            showEmptyState()
        }
    }
    /**
     * With cached search results the sheet opens at once. Otherwise loadSearchResults(true)
     * fetches them, stores them on success and calls back here, now taking the first branch.
     */
    private fun showBottomSheet() {
        if (selectViewModel.searchList != null) {
            // Skips opening when the sheet is already showing, so repeated taps don't stack
            // sheets.
            if (!selectBottomSheetDialog.isVisible) {
                selectBottomSheetDialog = SelectBottomSheetDialog().apply {
                    searchResults = selectViewModel.searchList
                    listener = this@SelectFragment
                }
                selectBottomSheetDialog.showDialog(childFragmentManager, "SelectBottomSheetDialog")
            }
        } else {
            loadSearchResults(true)
        }
    }
    /**
     * Each call adds a new observer on a fresh repository flow. With openBottomSheet false, a
     * success is ignored and only errors surface.
     */
    fun loadSearchResults(openBottomSheet: Boolean) {
        selectViewModel.repository.getSelectSearchList().asLiveData().observe(viewLifecycleOwner) { response ->
            if (response is ApiResponse.Error) {
                if (isActive) {
                    val message = response.errorResponse.message

                    // Shows the server message only when the backend marked the error as its own
                    // and the text is non-empty; otherwise it shows the generic error string.
                    if ((response.errorResponse.is_backend_error
                        && !message.isNullOrEmpty())) {
                        requireContext().showSnackbar(binding.root, message)
                    } else {
                        requireContext().showSnackbar(binding.root, getString(R.string.error_message))
                    }
                }
            } else if (response !is ApiResponse.Loading && response is ApiResponse.Success && openBottomSheet) {
                selectViewModel.searchList = response.data
                showBottomSheet()
            }
        }
    }
    /**
     * save_search is put in the request only when true. An absent key and a false value are not
     * the same request.
     */
    fun loadSelectList(loadSearch: Boolean) {
        val request = hashMapOf<String, Any?>()
        if (loadSearch) {
            request["save_search"] = loadSearch
        }
        selectViewModel.fetchSelectList(request).observe(viewLifecycleOwner) { response ->
            if (response is ApiResponse.Error) {
                // Hides the shimmer and stops the swipe-refresh spinner before any snackbar, so a
                // failed load doesn't leave the list hidden.
                setLoadingVisible(false)
                if (isActive) {
                    val message = response.errorResponse.message

                    if ((response.errorResponse.is_backend_error
                            && !message.isNullOrEmpty())) {
                        requireContext().showSnackbar(binding.root, message)
                    } else {
                        requireContext().showSnackbar(binding.root, getString(R.string.error_message))
                    }

                }
            } else if (response is ApiResponse.Loading) {
                setLoadingVisible(true)
            } else if (response is ApiResponse.Success) {
                setLoadingVisible(false)
                // The saved filters are copied into the view model before the response is stored
                // and the list rebuilt.
                val selectList = response.data as SelectListResponse?
                selectList?.let {
                    applySearchFilters(it)
                }
                // A Success with null data throws here, after the filter step was skipped.
                homeViewModel.selectResponse = selectList!!
                setupRecyclerView()
            }
        }
    }
    /**
     * Copies the server's saved filters into the view model. Writes to setting are skipped when
     * setting is null. A zero id means no value, so it keeps the earlier selection: country_id 0
     * leaves selectedFilterOne as it was.
     */
    private fun applySearchFilters(searchFilters: SelectListResponse) {
        selectViewModel.setting?.age_range = AgeRange(searchFilters.search_filters.age_to, searchFilters.search_filters.age_from)
        selectViewModel.setting?.height = Height(searchFilters.search_filters.max_height, searchFilters.search_filters.min_height)
        if (searchFilters.search_filters.country_id != 0) {
            selectViewModel.selectedFilterOne = searchFilters.search_filters.country_id
        }
        if (searchFilters.search_filters.state_id != 0) {
            selectViewModel.selectedFilterTwo = searchFilters.search_filters.state_id
        }
        if (selectViewModel.selectedFilterTwo != null && selectViewModel.selectedFilterTwo != 0) {
            // Fetches states once, only when a state is selected, a country is known and no state
            // list is cached yet; it stores the list only on success.
            if (selectViewModel.setting?.stateList == null && selectViewModel.selectedFilterOne != null && selectViewModel.selectedFilterOne != 0) {
                val selectedCountryId: Int = selectViewModel.selectedFilterOne!!
                selectViewModel.repository.getStateList(selectedCountryId).asLiveData().observe(viewLifecycleOwner) { response ->
                    if (response is ApiResponse.Success) {
                        selectViewModel.setting?.stateList = response.data
                    }
                }
            }
        }
        if (searchFilters.search_filters.faith_id != 0) {
            selectViewModel.selectedFilterFour = searchFilters.search_filters.faith_id
        }
        if (searchFilters.search_filters.relationship_status_id != 0) {
            selectViewModel.selectedFilterThree = searchFilters.search_filters.relationship_status_id
        }
    }
    /**
     * Safe to call repeatedly: click listeners are reassigned and the adapter is rebuilt from the
     * current shared response each time.
     */
    fun setupRecyclerView() {
        binding.searchButton.setOnClickListener {
            showBottomSheet()
        }
        binding.buttonEditSearch.setOnClickListener {
            showBottomSheet()
        }
        // Requires homeViewModel.selectResponse and its users to be non-null. Each call builds a
        // new adapter and scroll listener from that shared response; the earlier listener goes.
        val selectList = homeViewModel.selectResponse?.users!!
        // The empty view shows only when the first page has no users.
        binding.layoutNoData.visibility = if (selectList.isEmpty()) View.VISIBLE else View.GONE
        selectAdapter = SelectAdapter(requireContext(), homeViewModel.selectResponse!!, this@SelectFragment)
        selectAdapter.showFooter = true
        updateSearchCount(homeViewModel.selectResponse!!.search_filters)
        binding.selectRv.apply {
            adapter = selectAdapter
            layoutManager = LinearLayoutManager(context)
            // Clearing first keeps repeated setups (refresh, filter apply, view recreation) from
            // stacking listeners that would each call loadNextPage.
            clearOnScrollListeners()
            addOnScrollListener(PaginationScrollListener(layoutManager as LinearLayoutManager))
        }
        // A refresh reloads the first page without save_search and also reopens the filter sheet
        // when its results arrive, since loadSearchResults(true) calls showBottomSheet.
        binding.swipeRefresh.setOnRefreshListener {
            loadSearchResults(true)
            loadSelectList(false)
        }
    }
    private fun updateSearchCount(searchFilters: SearchFilters) {
        binding.searchCount.text = searchFilters.searchCount.toString()
        // The badge shows only for a count above zero.
        binding.searchCount.visibility = if (searchFilters.searchCount > 0) View.VISIBLE else View.GONE
    }
    override fun hideProgress() {
        binding.header.visibility = View.GONE
    }
    override fun showProgress() {
        binding.header.visibility = View.VISIBLE
    }
    /**
     * Makes the next applyFilters clear every filter before it builds its request.
     */
    override fun onProfileOpened() {
        selectViewModel.isSearching = true
    }
    override fun applyFilters() {
        val model = selectViewModel
        // After the reset, setting is a fresh SelectSetting, so the height and age read below come
        // from that new object, not from the values set on the old one.
        if (model.isSearching) {
            selectViewModel.setting?.height = Height(selectViewModel.extraLargeSpacing, selectViewModel.largeSpacing)
            selectViewModel.setting?.age_range = AgeRange(selectViewModel.mediumSpacing, selectViewModel.smallSpacing)
            selectViewModel.selectedFilterOne = null
            selectViewModel.selectedFilterTwo = null
            selectViewModel.selectedFilterThree = null
            selectViewModel.selectedFilterFour = null
            selectViewModel.setting = SelectSetting()
        }
        val request = hashMapOf<String, Any?>()
        request["save_search"] = true
        request["min_height"] = selectViewModel.setting?.height?.min_height
        request["max_height"] = selectViewModel.setting?.height?.max_height
        request["age_from"] = selectViewModel.setting?.age_range?.min_age
        // Throws if setting, age_range or max_age is null. Any max_age of 55 or more is sent as
        // 100: 55 gives 100, 54 gives 54.
        if (selectViewModel.setting?.age_range?.max_age!! >= 55) {
            request["age_to"] = 100
        } else {
            request["age_to"] = selectViewModel.setting?.age_range?.max_age
        }
        // Each id goes out only when set and not zero; defaultPage (0) serves as the no-selection
        // value.
        if (selectViewModel.selectedFilterFour != null && selectViewModel.selectedFilterFour != defaultPage) {
            request["faith_id"] = selectViewModel.selectedFilterFour
        }
        if (selectViewModel.selectedFilterOne != null && selectViewModel.selectedFilterOne != defaultPage) {
            request["country_id"] = selectViewModel.selectedFilterOne
        }
        if (selectViewModel.selectedFilterTwo != null && selectViewModel.selectedFilterTwo != defaultPage) {
            request["state_id"] = selectViewModel.selectedFilterTwo
        }
        if (selectViewModel.selectedFilterThree != null && selectViewModel.selectedFilterThree != defaultPage) {
            request["relationship_status_id"] = selectViewModel.selectedFilterThree
        }
        // Unlike the other loads, an error here only hides the shimmer and shows no snackbar.
        selectViewModel.fetchSelectList(request).observe(viewLifecycleOwner) { response ->
            if (response is ApiResponse.Loading) {
                setLoadingVisible(true)
            } else if (response is ApiResponse.Success) {
                setLoadingVisible(false)
                homeViewModel.selectResponse = response.data
                setupRecyclerView()
            } else if (response is ApiResponse.Error) {
                setLoadingVisible(false)
            }
        }
        // Runs as soon as the request is issued, before any response arrives.
        model.isSearching = false
    }
    override fun onKnowMoreClicked(subscribeFlag: Boolean) {
        if (isActive) {
            eventLogger.logEvent("select_know_more", true)
            // Opens the subscription screen unless the user is subscribed and the row's flag is
            // also set.
            if (!homeViewModel.isSubscribed || !subscribeFlag) {
                val action = BuySubscription(0, "select_tab")
                navController.navigate(action)
            }
        }
    }
    override fun onProfileClicked(select: Profile, position: Int, subscribeFlag: Boolean) {
        if (isActive) {
            eventLogger.logEvent("select_profile_open", true)
            // The adapter's first row comes before the users, so row 3 maps to index 2; this
            // matches the +1 offset used when inserting pages.
            val arrayPosition = position - 1
            // Either the row's flag or an active subscription opens the profile; otherwise it
            // routes to the purchase screen.
            if (subscribeFlag || homeViewModel.isSubscribed) {
                // selectResponse is non-null here because the adapter that raised the click was
                // built from it.
                homeViewModel.updateReportOptions(homeViewModel.selectResponse!!.report_options)
                homeViewModel.selectedProfile = select
                val profileId = select.general_information.ref
                val bundle = bundleOf(
                    "sendInvite" to true,
                    "ownProfile" to false,
                    "isConnection" to false,
                    "refId" to profileId,
                    "conversationId" to -1,
                    "isFromInvites" to false,
                    "isLikedUser" to false,
                    "reply_id" to 0,
                    "invitesProfilePosition" to -1,
                    "isFromSelect" to true,
                    "position" to arrayPosition,
                )
                navController.navigate(R.id.start_view_profile, bundle)
            } else {
                val bundle = Bundle().apply {
                    putInt("position", defaultPage)
                    putString("bought_from", "select_tab")
                }
                navController.navigate(R.id.buy_subscription, bundle)
            }
        }
    }
    // Loads the next page of the list when it is scrolled to the end
    private inner class PaginationScrollListener internal constructor(layoutManager: LinearLayoutManager) :
        EndlessScrollListener(layoutManager) {

        override fun canLoadMore(): Boolean {
            return isLoadingMore
        }
        override fun loadNextPage() {
            // With no nextCursor, the footer is hidden and the adapter refreshed if it was still
            // showing; either way there is nothing to load.
            if (homeViewModel.selectResponse?.nextCursor == null) {
                if (selectAdapter.showFooter) {
                    selectAdapter.showFooter = false
                    selectAdapter.notifyDataSetChanged()
                }
                return
            }
            // Set before the request so overlapping scroll events see a load in progress.
            isLoadingMore = true
            selectAdapter.showFooter = true
            homeViewModel.selectResponse?.nextCursor?.let { cursor ->
                val maps = hashMapOf<String, Any?>("nextCursor" to cursor)
                // The request carries only the cursor, with no filter keys.
                selectViewModel.fetchSelectList(maps).observe(viewLifecycleOwner) { response ->
                    if (response is ApiResponse.Error) {
                        isLoadingMore = false
                        if (isActive) {
                            val message = response.errorResponse.message

                            if ((response.errorResponse.is_backend_error && !message.isNullOrEmpty())) {
                               requireContext().showSnackbar(binding.root, message)
                           } else {
                               requireContext().showSnackbar(binding.root, getString(R.string.error_message))
                           }
                        }
                    } else if (response is ApiResponse.Success) {
                        isLoadingMore = false
                        (response.data as SelectListResponse?)?.let {
                            homeViewModel.run {
                                // Appends in place to the shared response and advances the cursor.
                                // A null cursor from the last page makes the next loadNextPage
                                // hide the footer.
                                selectResponse?.users?.addAll(it.users)
                                selectResponse?.nextCursor = it.nextCursor
                            }
                            selectAdapter.apply {
                                // The new users' rows follow the earlier ones (after the first
                                // row); e.g. 20 existing users plus 10 new gives rows 21 to 30.
                                notifyItemRangeInserted((homeViewModel.selectResponse?.users?.size ?: 0) - it.users.size + 1, it.users.size)
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Shows the list and search bar and hides the activation prompt; it is used whenever the
     * account is not deactivated.
     */
    fun showEmptyState() {
        binding.selectRv.visibility = View.VISIBLE
        binding.searchParent.visibility = View.VISIBLE
        binding.activateAccountView.visibility = View.GONE
    }
    /**
     * Shimmer and list are shown one at a time; finishing also ends the swipe-refresh spinner.
     */
    private fun setLoadingVisible(isRefreshing: Boolean) {
        if (isRefreshing) {
            binding.shimmerParent.visibility = View.VISIBLE
            binding.selectRv.visibility = View.GONE
        } else {
            binding.shimmerParent.visibility = View.GONE
            binding.selectRv.visibility = View.VISIBLE
            binding.swipeRefresh.isRefreshing = false
        }
    }
    companion object {
        /**
         * Zero serves as the scroll-to-top position, the default tab and the unset filter id.
         */
        const val defaultPage = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Binds the layout's views, failing on the first one that is missing
        fun missingView(id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))
        val activateAccountBtn = view.findViewById<Button>(R.id.activate_account_btn)
            ?: throw missingView(R.id.activate_account_btn)
        val activateAccountView = view.findViewById<LinearLayout>(R.id.activate_account_view)
            ?: throw missingView(R.id.activate_account_view)
        val buttonEditSearch = view.findViewById<Button>(R.id.button_edit_search)
            ?: throw missingView(R.id.button_edit_search)
        val header = view.findViewById<ConstraintLayout>(R.id.header)
            ?: throw missingView(R.id.header)
        val headerTitle = view.findViewById<TextView>(R.id.header_title)
            ?: throw missingView(R.id.header_title)
        val layoutNoData = view.findViewById<LinearLayout>(R.id.layout_no_data)
            ?: throw missingView(R.id.layout_no_data)
        val searchButton = view.findViewById<ImageView>(R.id.search_button)
            ?: throw missingView(R.id.search_button)
        val searchCount = view.findViewById<TextView>(R.id.search_count)
            ?: throw missingView(R.id.search_count)
        val searchParent = view.findViewById<RelativeLayout>(R.id.search_parent)
            ?: throw missingView(R.id.search_parent)
        val selectRv = view.findViewById<RecyclerView>(R.id.select_rv)
            ?: throw missingView(R.id.select_rv)
        val shimmerParent = view.findViewById<LinearLayout>(R.id.shimmer_parent)
            ?: throw missingView(R.id.shimmer_parent)
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
            ?: throw missingView(R.id.swipe_refresh)
        // The root view must be a ConstraintLayout, or the cast throws ClassCastException.
        binding = ProfileFragmentBinding(
            view as ConstraintLayout, activateAccountBtn, activateAccountView,
            buttonEditSearch, header, headerTitle, layoutNoData, searchButton, searchCount, searchParent,
            selectRv, shimmerParent, swipeRefresh
        )
        navController = findNavController()
        // Mirrors the home loading state into selectViewModel.loadingAPI for as long as the view
        // lives.
        homeViewModel.loadingState.observe(viewLifecycleOwner) {
            selectViewModel.loadingAPI = it
        }
        // Fetches only when nothing is cached; otherwise it rebuilds from the cached response,
        // keeping the pages already loaded.
        if (homeViewModel.selectResponse == null) {
            loadSearchResults(false)
            loadSelectList(false)
        } else {
            setupRecyclerView()
        }
        // Taken after the fetch is started; onResume compares against this value.
        wasSubscribed = homeViewModel.isDeactivated()
        binding.header.apply {
            // setSelectedTab must run before the view is created to affect this.
            if (selectedTab != defaultPage) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // A deactivated account hides the list, shimmer and search bar and offers a button that
        // starts FullScreenActivity with the "restart" fragment type.
        if (homeViewModel.isDeactivated()) {
            binding.run {
                selectRv.visibility = View.GONE
                shimmerParent.visibility = View.GONE
                searchParent.visibility = View.GONE
                activateAccountView.visibility = View.VISIBLE
            }
            binding.activateAccountBtn.setOnClickListener {
                val intent = Intent(activity, FullScreenActivity::class.java).apply {
                    putExtra("fragment_type", "restart")
                }
                activity?.startActivity(intent)
            }
        } else {
            showEmptyState()
        }
        // Replaced on each view creation so scrollToTop acts on the current binding; the other two
        // callbacks do nothing.
        homeViewModel.profileListener = object : HomeViewModel.ProfileListener {
            override fun onUpdated(isDeactivated: Boolean) {}
            override fun onDismiss() {}

            override fun scrollToTop() {
                binding.selectRv.scrollToPosition(defaultPage)
            }
        }
    }
    /**
     * Only stored; it takes effect at the next onViewCreated.
     */
    override fun setSelectedTab(position: Int) {
        selectedTab = position
    }
}
