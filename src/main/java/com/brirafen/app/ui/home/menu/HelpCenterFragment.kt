/*
 * Builds the help center screen as a list of labeled menu entries and shows them through
 * HelpCenterAdapter in a vertical RecyclerView. Each label is paired with a click action that
 * receives this fragment. The activity-scoped HomeViewModel decides which labels appear and
 * supplies the reference id, and its loading state is observed while the view lives. Actions reach
 * back into the fragment through its public members, such as showAccountDialog for the logout or
 * deactivate confirmation and fetchRemoteConfig, which hands a key to
 * HelpCenterUrlCompleteListener. The binding exists only between onViewCreated and onDestroyView.
 */
package com.brirafen.app.ui.home.menu

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.core.databinding.HelpCenterFragmentBinding
import app.ui.home.actions.BaseFragment
import app.ui.home.menu.callbacks.HelpCenterActivateAction
import app.common.core.ui.home.menu.HelpCenterAdapter
import app.common.core.ui.home.menu.HelpCenterBackAction
import app.common.core.ui.home.menu.HelpCenterBuyNotesAction
import app.ui.home.menu.callbacks.HelpCenterDeleteAccountAction
import app.ui.home.menu.callbacks.HelpCenterFaqAction
import app.common.core.ui.home.menu.HelpCenterLoadingStateAction
import app.ui.home.menu.callbacks.HelpCenterPrivacyAction
import app.common.core.ui.home.menu.HelpCenterRestoreAction
import app.ui.home.menu.callbacks.HelpCenterSafetyTipsAction
import app.ui.home.menu.callbacks.HelpCenterSupportAction
import app.common.core.ui.home.menu.HelpCenterTermsAction
import app.ui.home.menu.callbacks.HelpCenterToggleAction
import app.ui.home.menu.callbacks.HelpCenterUrlCompleteListener
import app.ui.home.menu.callbacks.LogoutOrDeactivateAction
import app.ui.dialogs.CustomProgressBar
import app.ui.dialogs.GenericBottomDialog
import app.ui.dialogs.GenericTwoButtonDialog2
import app.analytics.AppInfoProvider
import app.analytics.EventLogger
import com.core.app.util.showDialogFragment as showDialog
import com.ixtarel.app.R
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.viewmodels.HelpCenterViewModel
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import javax.inject.Inject

class HelpCenterFragment : BaseFragment(R.layout.help_center_fragment) {
    lateinit var navController: NavController
    var customProgressBar = CustomProgressBar()
    @Inject
    lateinit var dataStore: DataStore

    @Inject
    lateinit var appInfo: AppInfoProvider

    var genericBottomDialog = GenericBottomDialog()
    /**
     * These dialogs are created once per fragment, so each showAccountDialog call overwrites the
     * message, button texts and listener of the same object before showing it again.
     */
    var genericTwoButtonNoTitleDialog = GenericTwoButtonDialog2()

    var binding: HelpCenterFragmentBinding? = null

    @Inject
    lateinit var eventLogger: EventLogger
    val helpCenterViewModel by viewModels<HelpCenterViewModel>()
    val homeViewModel by activityViewModels<HomeViewModel>()
    /**
     * Read by showAccountDialog, which shows nothing while this is false.
     */
    var dialogsEnabled = true

    companion object {
        const val ZERO = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy; every binding!!
        // access must therefore happen while a view exists.
        binding = null
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, bundle: Bundle?) {
        binding = HelpCenterFragmentBinding.bind(view)
        navController = NavHostFragment.findNavController(this)
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even though
        // the activity-scoped HomeViewModel outlives it.
        homeViewModel.loadingState.observe(viewLifecycleOwner, Observer(HelpCenterLoadingStateAction(this)))
        // The order of the pairs is the display order. The eighth label reads Activate when the
        // account is deactivated and Deactivate otherwise, but both cases use the same action.
        val list = mutableListOf(
            Pair("FAQ", HelpCenterFaqAction(this)),
            Pair("Support", HelpCenterSupportAction(this)),
            Pair("Safety Tips", HelpCenterSafetyTipsAction(this)),
            Pair("Buy Notes", HelpCenterBuyNotesAction(this)),
            Pair("Restore Purchase", HelpCenterRestoreAction(this)),
            Pair("Terms of Use", HelpCenterTermsAction(this)),
            Pair("Privacy Policy", HelpCenterPrivacyAction(this)),
            Pair(
                if (homeViewModel.isDeactivated()) "Activate" else "Deactivate",
                HelpCenterActivateAction(this)
            ),
            Pair("Delete", HelpCenterDeleteAccountAction(this)),
            Pair("Logout", HelpCenterToggleAction(this)),
        )
        if (homeViewModel.hideBuyNotes) {
            // Buy Notes is always added above, so this finds index 3; removing it shifts every
            // later entry up by one.
            val index: Int = list.indexOfFirst { it.first == "Buy Notes" }
            list.removeAt(index)
        }

        with(binding!!) {
            backButton.setOnClickListener(HelpCenterBackAction(this@HelpCenterFragment))
            helpCenterLv.also {
                with(helpCenterLv) {
                    this.layoutManager = LinearLayoutManager(context)
                    this.adapter = HelpCenterAdapter(this@HelpCenterFragment, list)
                }
            }
            // A null ref shows as the prefix with nothing after it.
            refId.text = "REFID: " + (homeViewModel.ref ?: "")
            versionName.text = "VERSION: " + appInfo.getAppVersion()
        }
    }

    fun showAccountDialog(isLogout: Boolean) {
        if (dialogsEnabled) {
            // For example, isLogout = false gives the pause message with Cancel and Deactivate
            // buttons, while true gives the logout question with Cancel and Yes.
            val title = if (isLogout) "Are you sure you want to\nLogout?"
            else "If you wish to take a break and not be shown to other members, you can pause your account"
            val leftText = if (isLogout) "Yes" else "Deactivate"
            genericTwoButtonNoTitleDialog.apply {
                this.isLogout = isLogout
                setMessage(title)
                setNegativeText("Cancel")
                setPositiveText(leftText)
                buttonClickListener = LogoutOrDeactivateAction(isLogout, this@HelpCenterFragment)
            }.also {
                it.showDialog(childFragmentManager, "ShowDialog")
            }
        }
    }

    fun fetchRemoteConfig(keyId: String) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().apply {
            // A zero interval lets every fetch go past cached values. The listener is attached to
            // the settings task, so it runs once that task completes and receives the key to read.
            this.setMinimumFetchIntervalInSeconds(0)
        }.build())
            .addOnCompleteListener(
                HelpCenterUrlCompleteListener(
                    keyId, remoteConfig, this
                )
            )
    }
}
