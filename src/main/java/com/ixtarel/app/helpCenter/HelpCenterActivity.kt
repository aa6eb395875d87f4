/*
 * Runs a help and account screen through data binding, showing the stored reference id and the app
 * version and wiring each button to an action. HelpCenterPresenter is created with this activity
 * as its Callbacks; refresh and logout are delegated to it, and it reports back through
 * onLoadingStarted, onLoadingFinished and onLogout. The terms and privacy buttons open their pages
 * in GenericWebViewActivity through the "URL" extra. Account deletion opens ReportActivity with
 * the reasons held in PreferencesModel. Logout wipes local preferences, signs out of Firebase, and
 * restarts the app at the splash screen in a fresh task.
 */
package com.ixtarel.app.helpCenter

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.pause.PauseAccountActivity
import com.ixtarel.app.report.ReportActivity
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.google.firebase.auth.FirebaseAuth
import androidx.databinding.DataBindingUtil
import com.ixtarel.app.utils.FlagEmojiUtils
import com.ixtarel.app.databinding.ActivityHelpCenterBinding
import com.ixtarel.app.preferences.PreferenceStore

class HelpCenterActivity : BaseActivity(), HelpCenterPresenter.Callbacks {

    lateinit var binding: ActivityHelpCenterBinding
    lateinit var presenter: HelpCenterPresenter
    /**
     * Nullable; openDeleteReport reads deleteReasons from this reference.
     */
    var preferences: PreferencesModel? = null
    override fun onBillingReady() {}

    override fun onBusy() {
        super.onBusy()
        // Sets the application-wide busy flag in addition to the base class's own busy handling.
        AppApplication.setBusy(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding =
            DataBindingUtil.setContentView(this, R.layout.activity_help_center) as ActivityHelpCenterBinding
        preferences = PreferencesModel.instance

        presenter = HelpCenterPresenter(this)

        // If OWN_REF_ID is not stored, the label reads "RefId : " with nothing after it.
        binding.ref = "RefId : " + PreferenceStore.getInstance().getString("OWN_REF_ID", "")
        binding.version = "Version: " + FlagEmojiUtils.getAppVersion()
        binding.refreshButton.setOnClickListener { presenter.refresh() }
        binding.deleteButton.setOnClickListener { openDeleteReport() }
        binding.pauseButton.setOnClickListener {
            startActivity(Intent(this, PauseAccountActivity::class.java))
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.termsButton.setOnClickListener {
            openLink("https://www.app.example/terms_conditions.html")
        }
        binding.privacyButton.setOnClickListener {
            openLink("https://www.app.example/privacy_policy.html")
        }
        binding.shareButton.setOnClickListener {
            FlagEmojiUtils.shareApp(this)
        }
        binding.avatarButton.setOnClickListener {
            // OWN_AVATAR defaults to null, so showAvatar may receive null when no avatar is
            // stored.
            showAvatar(PreferenceStore.getInstance().getString("OWN_AVATAR", null))
        }
        binding.contactButton.setOnClickListener {
            queryPurchaseHistory()
        }
        binding.logoutButton.setOnClickListener { presenter.logout() }
    }

    /**
     * The threshold is 150 dp passed through dpToPx; if that returns 300, then scrollY 299 hides
     * scrollTopView and scrollY 300 shows it.
     */
    private fun setupScrollListener() {
        val maxScroll = 150
        val px = FlagEmojiUtils.dpToPx(this, maxScroll)
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY >= px) {
                    binding.scrollTopView.visibility = View.VISIBLE
                } else {
                    binding.scrollTopView.visibility = View.GONE
                }
            })
    }

    private fun openDeleteReport() {
        // If preferences or its deleteReasons is null, the tap does nothing.
        if (preferences != null && preferences?.deleteReasons != null) {
            val deleteIntent = Intent()
            deleteIntent.setClass(this, ReportActivity::class.java)
            deleteIntent.putParcelableArrayListExtra(
                "REPORT_OPTIONS",
                preferences?.deleteReasons
            )
            startActivity(deleteIntent)
        }
    }

    /**
     * Same launch as openLink, but it takes a non-null address.
     */
    private fun openWebPage(urlString: String) {
        val tabIntent = Intent()
        tabIntent.setClass(this, GenericWebViewActivity::class.java)
        tabIntent.putExtra("URL", urlString)
        startActivity(tabIntent)
    }

    private fun openSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // cannot return to this screen from the splash.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK
        )
        startActivity(intent)
    }

    /**
     * A null url is ignored; the Intent is created but never started.
     */
    private fun openLink(url: String?) {
        val intent = Intent()

        url?.let {
            intent.setClass(this, GenericWebViewActivity::class.java)
            intent.putExtra("URL", url)
            startActivity(intent)
        }
    }

    override fun onLoadingStarted() {
        showLoader()
    }

    override fun onLoadingFinished() {
        hideLoader()
    }

    /**
     * Called by the presenter after logout; openSplash runs last, so the new task starts only
     * after preferences are cleared and the Firebase session has ended.
     */
    override fun onLogout() {
        PreferenceStore.getInstance().clear()
        FirebaseAuth.getInstance().signOut()
        AppApplication.registerReferralId()
        openSplash()
    }
}
