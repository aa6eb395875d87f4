/*
 * Small listener classes that each hold the home fragment and forward an event into its view
 * model, binding or launchers. A realtime-database listener updates the stored counters and
 * redraws two tab badges, and a tab strategy inflates each tab's custom view. The location
 * callbacks chain together: a permission grant leads to the settings check, a resolvable settings
 * failure opens the system dialog, and its result either requests or stops location updates. The
 * rest wrap pager moves, LiveData observation, payment verification and the store link as plain
 * functions.
 */
package app.base.core.ui.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.IntentSenderRequest
import androidx.lifecycle.Observer
import app.base.core.databinding.FragmentHomeBinding
import app.base.core.databinding.TabCustomBinding
import app.ui.dialogs.GenericBottomDialog
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.FirebaseTriggerEvents
import com.brirafen.app.ui.home.HomeFragment
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.ixtarel.app.R

/** Keeps the unseen counters of events/<refId> on the Likes and Matches tab badges. */
class ChatEventsListener(private val fragment: HomeFragment) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // A snapshot that does not map to FirebaseTriggerEvents, such as an empty node, returns
        // here and leaves the old counters and badges in place.
        val events = snapshot.getValue(FirebaseTriggerEvents::class.java) ?: return
        // The counters are stored before the badges of tabs 2 and 3 are redrawn. getTabAt gives
        // null when a tab does not exist yet, and let then skips it.
        fragment.homeViewModel.unseenEvents = events
        fragment.binding.tabLayout.getTabAt(2)?.let(fragment::setTabBadge)
        fragment.binding.tabLayout.getTabAt(3)?.let(fragment::setTabBadge)
    }

    /**
     * A cancelled listen is ignored, so the badges keep their last values.
     */
    override fun onCancelled(error: DatabaseError) = Unit
}

/** Gives each tab its icon-and-badge view. */
class ChoiceListAdapter(private val fragment: HomeFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The view is inflated with no parent, so the layout root's own layout params are not
        // applied. The badge is set only after the custom view is in place.
        tab.customView = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.tab_custom, null)
        fragment.setTabBadge(tab)
    }
}

/** Location settings that can be switched on ask the user; others stop the updates. */
class HomeFragmentFailure(private val fragment: HomeFragment) : OnFailureListener {
    override fun onFailure(e: Exception) {
        // The resolution is the PendingIntent behind the system's turn-on-location dialog. Its
        // outcome comes back through the fragment's settingsLauncher.
        if (e is ResolvableApiException) {
            fragment.settingsLauncher.launch(IntentSenderRequest.Builder(e.resolution).build())
        } else fragment.stopLocationUpdates()
    }
}

class PermissionsResultCallback(private val fragment: HomeFragment) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        // Either a fine or a coarse grant is enough. A missing key gives null, which is not true,
        // so it counts as denied.
        if (result[android.Manifest.permission.ACCESS_FINE_LOCATION] == true ||
            result[android.Manifest.permission.ACCESS_COARSE_LOCATION] == true) {
            // The denied flag is cleared before the settings check, so a later grant undoes an
            // earlier denial.
            fragment.homeViewModel.locationDenied = false
            fragment.checkLocationSettings()
        } else fragment.stopLocationUpdates()
    }
}

class SettingsResultCallback(private val fragment: HomeFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        // Any result other than RESULT_OK, including the user backing out of the dialog, stops the
        // updates.
        if (result.resultCode == Activity.RESULT_OK) fragment.requestLocationUpdates() else fragment.stopLocationUpdates()
    }
}

/** Moves the pager to a tab asked for by another screen. */
class TabChangeListener(private val fragment: HomeFragment, private val binding: FragmentHomeBinding) {
    fun onTabChange(position: Int) {
        // The pager moves only while the fragment has a view. A request that arrives after the
        // view is gone is dropped instead of touching the binding.
        if (fragment.view != null) binding.viewPager.currentItem = position
    }
}

class ViewPagerCallback(private val fragment: HomeFragment, private val binding: FragmentHomeBinding) : (Int?) -> Unit {
    override fun invoke(position: Int?) {
        // A null position does nothing. A new TabChangeListener is made on each call, since it
        // keeps no state of its own.
        position?.let { TabChangeListener(fragment, binding).onTabChange(it) }
    }
}

/** Passes every LiveData value to the wrapped function. */
class TopicAdapter<T>(private val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(value: T) = callback(value)
}

/**
 * The same observer under another name; both forward each value unchanged.
 */
typealias VerifyPaymentObserver<T> = TopicAdapter<T>

/** A verified pending purchase reloads the subscriptions. */
class VerifyPaymentResultHandler(private val fragment: HomeFragment) : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) {
        // Only a success clears the cached subscriptionAndNotes; an error or any other response
        // leaves it as it is.
        if (response is ApiResponse.Success) fragment.homeViewModel.subscriptionAndNotes = null
    }
}

/** Opens the store page of the app. */
class UpdateNowListener(private val dialog: GenericBottomDialog) : () -> Unit {
    override fun invoke() {
        val context = dialog.requireContext()
        // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context. With no app that
        // handles the market: scheme, startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW,
            Uri.parse("market://details?id=" + context.packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
