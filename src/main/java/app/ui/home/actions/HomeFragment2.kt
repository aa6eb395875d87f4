/*
 * Builds the menu tab: it adds one row per destination to a list and keeps the rows in items in
 * the order they were added. refreshItem redraws each row from its MenuItem. The subscription
 * response goes to a handler that is given the Subscriptions row's index, so that row can be
 * updated when the response arrives. The upgrade button and each row get their click listeners
 * from helper classes.
 */
package app.ui.home.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.analytics.EventLogger
import app.databinding.MenuItemBinding
import com.brirafen.app.data.Repository
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.R
import javax.inject.Inject

/** Tab 4, the menu: rows open edit profile, preferences, help center, subscriptions, recent passes and requested; upgrade opens the upgrade screen. */
class HomeFragment2 : BaseFragment(R.layout.fragment_home2) {
    class Binding(val root: RelativeLayout)
    var binding: Binding? = null
    val homeViewModel: HomeViewModel by activityViewModels()
    lateinit var navController: NavController
    @Inject
    lateinit var eventLogger: EventLogger
    @Inject
    lateinit var repository: Repository
    var isEnabled = true
    /**
     * True for users who are not premium, and read only once, when the view is created.
     */
    @JvmField var showUpgrade = false
    private val items = ArrayList<MenuItem>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = Binding(view as RelativeLayout)
        navController = NavHostFragment.findNavController(this)
        showUpgrade = !homeViewModel.isPremium
        // A null loading state counts as true, the same as any value other than false.
        homeViewModel.loadingState.observe(viewLifecycleOwner) { LoadingFlagSetter(this)(it != false) }
        val list = view.findViewById<LinearLayout>(R.id.menu_list)
        // Each new row is added to both items and the list view, so its index in items matches its
        // place on screen.
        fun row(name: String, icon: Int, action: () -> Unit) = MenuItem(MenuItemBinding.inflate(LayoutInflater.from(view.context), list), name, icon, action)
            .also { items += it; list.addView(it.view.root); it.view.root.setOnClickListener(MenuItemClickListener(it)) }
        row("Edit profile", android.R.drawable.ic_menu_edit) {
            eventLogger.logEvent("opened_edit_profile", true)
            navController.navigate(R.id.start_edit_profile, bundleOf("is_discover" to false))
        }
        row("Preferences", android.R.drawable.ic_menu_preferences) { navController.navigate(R.id.start_preferences) }
        row("Help center", android.R.drawable.ic_menu_help) { navController.navigate(R.id.start_help_center) }
        row("Subscriptions", android.R.drawable.ic_menu_agenda) { navController.navigate(R.id.start_manage_subscription) }
        row("Recent passes", android.R.drawable.ic_menu_recent_history) { navController.navigate(R.id.start_recent_pass) }
        row("Requested", android.R.drawable.ic_menu_send) { navController.navigate(R.id.start_requested) }
        // Draws every row once with its name, its icon and its warning state.
        items.indices.forEach { refreshItem(this, it) }
        view.findViewById<View>(R.id.upgrade_button).setOnClickListener(UpgradeSubscriptionClickListener(this))
        val handler = SubscriptionResponseHandler(this, SUBSCRIPTIONS_ROW)
        repository.getSubscriptionAndNote().asLiveData().observe(viewLifecycleOwner) { handler(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clearing items lets the next onViewCreated add the six rows again without keeping rows
        // tied to the old views.
        items.clear()
    }

    companion object {
        /**
         * Subscriptions is the fourth row added (Edit profile 0, Preferences 1, Help center 2), so
         * its index is 3. Adding or moving a row above it shifts this index.
         */
        const val SUBSCRIPTIONS_ROW = 3

        /** Redraws one row from its item. */
        @JvmStatic
        fun refreshItem(fragment: HomeFragment2, position: Int) {
            // An index outside items, such as after onDestroyView has cleared it, does nothing.
            val item = fragment.items.getOrNull(position) ?: return
            item.view.menuName.text = item.menuName
            item.view.menuIcon.setImageResource(item.menuIcon)
            item.view.menuWarning.visibility = if (item.showMenuWarning) View.VISIBLE else View.GONE
        }
    }
}
