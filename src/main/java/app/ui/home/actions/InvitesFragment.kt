/*
 * Shows the users who liked the current user, fetched through the invites view model's repository
 * and stored in both view models. loadLikes requests the first page and, on success, stores the
 * response and calls notifyInvitesUpdated, which sets the title, shows or hides the unlock button
 * and redraws LikesAdapter. The adapter reads straight from homeViewModel.invitesResponse, so that
 * field must be set before the list is notified. The subscription flags are copied from
 * HomeViewModel in onViewCreated; without either of them each row hides the liker's name.
 */
package app.ui.home.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.EventLogger
import app.util.showSnackbar
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.databinding.FragmentInvitesBinding
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.InvitesViewModel
import com.ixtarel.app.R
import javax.inject.Inject

/** Tab 2: the people who liked you, paged; members open a liker's profile, others are offered a subscription. */
class InvitesFragment : BaseFragment(R.layout.fragment_invites) {
    @JvmField var binding: FragmentInvitesBinding? = null
    val homeViewModel: HomeViewModel by activityViewModels()
    val invitesViewModel: InvitesViewModel by viewModels()
    @Inject
    lateinit var eventLogger: EventLogger
    lateinit var navController: NavController
    /**
     * Errors from loadLikes show a snackbar only while this is true.
     */
    var isActive = true
    // Set once the likes have loaded: taps on the list and on the unlock button act only then.
    var isLocked = false
    private val adapter = LikesAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = FragmentInvitesBinding(view).also { binding = it }
        navController = NavHostFragment.findNavController(this)
        // Copied before the first load, so locked is already right when the first rows are bound.
        invitesViewModel.isSubscribed = homeViewModel.hasSubscription
        invitesViewModel.isSelectMember = homeViewModel.hasSelectSubscription
        // Only an explicit false passes false; null counts as true.
        homeViewModel.loadingState.observe(viewLifecycleOwner) { ToggleStateSetter(this)(it != false) }
        // A refresh from the home screen reloads the first page of likes.
        homeViewModel.refreshCallback = object : HomeViewModel.RefreshCallback { override fun refresh() = loadLikes() }
        binding.invitesRv.layoutManager = LinearLayoutManager(requireContext())
        binding.invitesRv.adapter = adapter
        binding.swipeRefreshLayout.setOnRefreshListener(InvitesRefreshListener(this))
        binding.scrollView.setOnScrollChangeListener(InvitesScrollListener(SCROLL_TOP_THRESHOLD, this))
        binding.scrollToTopButton.setOnClickListener { binding.scrollView.scrollTo(0, 0) }
        binding.unlockButton.setOnClickListener { LikesTabNavigation(this)() }
        loadLikes()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after destroy; the binding?. calls in
        // notifyInvitesUpdated then do nothing.
        binding = null
    }

    /**
     * True only when the user has neither subscription; for example, isSubscribed false and
     * isSelectMember true gives false, so names show.
     */
    private val locked get() = !invitesViewModel.isSubscribed && !invitesViewModel.isSelectMember

    /** Loads the first page of likes (again). */
    fun loadLikes() {
        // The empty map sends no parameters, so the first page comes back; each call observes a
        // fresh flow tied to the view's lifecycle.
        invitesViewModel.repository.getLikesList(hashMapOf()).asLiveData().observe(viewLifecycleOwner) {
            if (it is ApiResponse.Success) {
                homeViewModel.invitesResponse = it.data
                invitesViewModel.invitesResponse = it.data
                isLocked = true
                notifyInvitesUpdated()
            } else if (it is ApiResponse.Error && isActive) {
                // The server's message is shown when it has one, else the generic error text.
                requireContext().showSnackbar(binding!!.root, it.errorResponse.message ?: getString(R.string.error_message))
            }
        }
    }

    fun notifyInvitesUpdated() {
        // Keeps the invites view model on the same response as the shared one.
        invitesViewModel.invitesResponse = homeViewModel.invitesResponse
        val count = homeViewModel.invitesResponse?.users?.size ?: 0
        // A missing response counts as 0; for example, 3 users gives "3 people like you".
        binding?.title?.text = if (count == 0) "No likes yet" else "$count people like you"
        // The button shows only for a user without a subscription who has at least one like; an
        // empty list hides it.
        binding?.unlockButton?.visibility = if (locked && count > 0) View.VISIBLE else View.GONE
        adapter.notifyDataSetChanged()
    }

    private inner class LikesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * With no response the count is 0, so onBindViewHolder's !! is reached only after a
         * response is stored.
         */
        override fun getItemCount() = homeViewModel.invitesResponse?.users?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.select_item, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val user = homeViewModel.invitesResponse!!.users[position].general_information
            holder.itemView.findViewById<TextView>(R.id.item_text).text =
                if (locked) "Someone liked you" else "${user.first_name}, ${user.age}"
            // The position is read at tap time, so it matches the row's current place even after
            // the list changes.
            holder.itemView.setOnClickListener { LikesItemClickHandler(this@InvitesFragment)(holder.bindingAdapterPosition) }
        }
    }

    companion object {
        /**
         * Handed to InvitesScrollListener in onViewCreated.
         */
        const val SCROLL_TOP_THRESHOLD = 300
    }
}
