/*
 * Shows partner-preference rows built from a Setting and keeps that Setting in step with the
 * backend. It first draws any settings cached on HomeViewModel, then fetches fresh ones. Every
 * response goes through onSettings, which toggles the progress bar, shows errors and, on success,
 * replaces setting, caches it and redraws. Multi-select results go into changedSettings;
 * updateSettings merges them with pendingChanges into one request and clears both, and onPause
 * sends pendingChanges when non-empty. Without a subscription, rows named in LOCKED show "Locked".
 */
package com.brirafen.app.ui.home.menu

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.analytics.UiUtils
import app.ui.home.actions.BaseFragment
import app.ui.dialogs.GenericTwoButtonDialog2
import app.ui.home.menu.callbacks.DistanceSelectorAction
import app.ui.home.menu.callbacks.FaithPickerAction
import app.ui.home.menu.callbacks.HeightClickAction
import app.ui.home.menu.callbacks.PreferenceItem
import app.ui.home.menu.callbacks.PreferencesAgeRangeAction
import app.ui.home.menu.callbacks.PreferencesDrinkingAction
import app.ui.home.menu.callbacks.PreferencesItemClickListener
import app.ui.home.menu.callbacks.PreferencesSmokingAction
import app.ui.home.menu.callbacks.SpeaksPickerAction
import app.ui.home.menu.callbacks.StatusDialogAction
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.FieldValue
import com.brirafen.app.data.response.discover.Setting
import com.brirafen.app.viewmodels.HomeViewModel
import com.brirafen.app.viewmodels.PreferencesViewModel
import com.ixtarel.app.R
import com.ixtarel.app.databinding.MenuScreenBinding

/** Partner preferences: one row per filter, saved to the backend as they change; locked rows need a subscription. */
class PreferencesFragment : BaseFragment(R.layout.menu_screen_fragment) {
    lateinit var navController: NavController
    var binding: MenuScreenBinding? = null
    val preferencesViewModel by viewModels<PreferencesViewModel>()
    val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Starts as a default Setting so refreshList has values before any cache or fetch arrives.
     */
    var setting = Setting()
    /**
     * Replaced by createMultiSelectDialog, so it always holds the most recently created dialog.
     */
    var multiSelectDialog = PreferenceMultiSelectDialog()
    @JvmField var enabled = true
    var preferenceValue = false

    companion object {
        const val DEFAULT_INDEX = 0
        // Rows that need a subscription.
        val LOCKED = setOf("Height", "Drinking", "Smoking", "Status")
        /**
         * Maps row titles to the keys used in changedSettings and in choosing the Setting list.
         * Distance, Age and Height have no entry, so showPreferenceDialog ignores them.
         */
        private val KEYS = mapOf("Faith" to "faith", "Speaks" to "language", "Drinking" to "drinking",
            "Smoking" to "smoking", "Status" to "relationship_status")

        @JvmStatic
        fun showPreferenceList(fragment: PreferencesFragment, title: String, list: List<Pair<String, Boolean>>) =
            fragment.showPreferenceDialog(title, list)

        /**
         * Each element must be a Pair of String and Boolean; any other element throws
         * ClassCastException.
         */
        @JvmStatic
        fun showChooserDialog(fragment: PreferencesFragment, title: String, list: List<*>) =
            fragment.showPreferenceDialog(title, list.map { it as Pair<*, *> }.map { it.first as String to it.second as Boolean })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = MenuScreenBinding.bind(view)
        navController = NavHostFragment.findNavController(this)
        binding!!.title.text = "Preferences"
        binding!!.backButton.setOnClickListener { navController.popBackStack() }
        binding!!.actionButton.text = "Reset"
        binding!!.actionButton.setOnClickListener {
            UiUtils.showDialog(GenericTwoButtonDialog2().apply {
                setMessage("Are you sure you want to reset your preferences?")
                setNegativeText("Cancel")
                setPositiveText("Yes")
                // On confirm, the backend reset is observed against the fragment's view lifecycle
                // and its result goes through onSettings.
                buttonClickListener = { preferencesViewModel.resetSettings().observe(this@PreferencesFragment.viewLifecycleOwner, ::onSettings) }
            }, childFragmentManager, "Reset")
        }
        // Draws the cached settings at once; the fetch below replaces them when it succeeds.
        homeViewModel.userSettings?.let { setting = it; refreshList() }
        preferencesViewModel.getSettings().observe(viewLifecycleOwner, ::onSettings)
    }

    override fun onPause() {
        super.onPause()
        // Only pendingChanges is checked, so entries held only in changedSettings do not trigger a
        // send here.
        if (preferencesViewModel.pendingChanges.isNotEmpty()) updateSettings()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun onSettings(response: ApiResponse<*>) {
        // Responses that arrive after onDestroyView are dropped, and setting is not updated from
        // them.
        val binding = binding ?: return
        binding.progressBar.visibility = if (response is ApiResponse.Loading) View.VISIBLE else View.GONE
        when (response) {
            is ApiResponse.Error -> UiUtils.showSnackbar(requireContext(), binding.root,
                response.errorResponse.message ?: getString(R.string.error_message))
            is ApiResponse.Success -> {
                // A successful response must carry a Setting; any other data type throws
                // ClassCastException.
                setting = response.data as Setting
                homeViewModel.userSettings = setting
                refreshList()
            }
            else -> Unit
        }
    }

    /** Saves every held change to the backend. */
    fun updateSettings() {
        // Map plus keeps the right-hand value, so when a key is in both maps the changedSettings
        // value is sent.
        val params = HashMap<String, Any>(preferencesViewModel.pendingChanges + preferencesViewModel.changedSettings)
        // Cleared before the request starts, so a failed request does not send these changes
        // again.
        preferencesViewModel.pendingChanges.clear()
        preferencesViewModel.changedSettings.clear()
        // Observed with the fragment rather than its view lifecycle, so responses still reach
        // onSettings after the view is gone, where they return early.
        preferencesViewModel.updateSettings(params).observe(this, ::onSettings)
    }

    fun createMultiSelectDialog() = PreferenceMultiSelectDialog().also { multiSelectDialog = it }

    /** A multi-select was saved: marks the picks on the setting and saves them. */
    fun showPreferenceDialog(title: String, list: List<Pair<String, Boolean>>) {
        // A title without a key returns with nothing changed, for example Distance.
        val key = KEYS[title] ?: return
        val values = when (key) {
            "faith" -> setting.faith
            "language" -> setting.language
            "drinking" -> setting.drinking
            "smoking" -> setting.smoking
            else -> setting.relationship_status
        }
        // A value stays selected only if the list has its name paired with true. Names absent from
        // the list become unselected.
        values.forEach { v -> v.is_selected = list.any { it.first == v.name && it.second } }
        // Stores the selected names, for example ["Hindu", "Sikh"]; when nothing is picked, an
        // empty list is sent.
        preferencesViewModel.changedSettings[key] = values.filter { it.is_selected }.map { it.name }
        refreshList()
        updateSettings()
    }

    /** Redraws the rows from the setting. */
    fun refreshList() {
        val binding = binding ?: return
        // A negative value or one above 50 shows "50+ Kms"; for example 60 gives "50+ Kms" and 30
        // gives "30 Kms".
        val distance = setting.distance_limit
        // The false passed here is replaced by the map below. It becomes true only for LOCKED
        // titles when hasSubscription is false, and that flag, read as bought, makes the row show
        // "Locked".
        val rows = listOf(
            PreferenceItem("Distance", if (distance < 0 || distance > 50) "50+ Kms" else "$distance Kms", false, DistanceSelectorAction(setting, this)),
            PreferenceItem("Age", "${setting.age_range.min_age}-${setting.age_range.max_age} Yrs", false, PreferencesAgeRangeAction(setting, this)),
            PreferenceItem("Height", "${setting.height.min_height}-${setting.height.max_height} in", false, HeightClickAction(setting, this)),
            PreferenceItem("Faith", summary(setting.faith), false, FaithPickerAction(this, setting)),
            PreferenceItem("Speaks", summary(setting.language), false, SpeaksPickerAction(this, setting)),
            PreferenceItem("Drinking", summary(setting.drinking), false, PreferencesDrinkingAction(this, setting)),
            PreferenceItem("Smoking", summary(setting.smoking), false, PreferencesSmokingAction(this, setting)),
            PreferenceItem("Status", summary(setting.relationship_status), false, StatusDialogAction(this, setting)),
        ).map { PreferenceItem(it.title, it.value, it.title in LOCKED && !homeViewModel.hasSubscription, it.action) }
        // Clears old rows so each refresh rebuilds the list instead of appending to it.
        binding.list.removeAllViews()
        rows.forEachIndexed { index, item ->
            val row = layoutInflater.inflate(R.layout.item_menu_row, binding.list, false)
            row.findViewById<TextView>(R.id.rowTitle).text = item.title
            row.findViewById<TextView>(R.id.rowValue).text = if (item.bought) "Locked" else item.value
            // Each listener receives the full row list and its own index.
            row.setOnClickListener(PreferencesItemClickListener(this, rows, index))
            binding.list.addView(row)
        }
    }

    // The first pick and how many more, e.g. "Hindu +2"; "Any" when none.
    private fun summary(values: List<FieldValue>) = values.filter { it.is_selected }.let {
        // Selected Hindu, Sikh and Jain give "Hindu +2"; a single selection shows just its name.
        if (it.isEmpty()) "Any" else it[0].name + if (it.size > 1) " +${it.size - 1}" else ""
    }
}
