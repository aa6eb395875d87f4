/*
 * Decides at launch whether to show the login screen or route a signed-in user to their next
 * screen. If a stored AUTH_TOKEN exists, the header and content views stay hidden and the
 * presenter's fetchAppLaunch is called. The presenter then reports back through handleAppLaunch.
 * Without a token, the login layout is shown and the session is cleared. handleAppLaunch checks
 * for an invalid account, then for a mandatory update, then stores the stage and profile state and
 * picks the next activity.
 */
package com.ixtarel.app.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.ixtarel.app.banned.BannedActivity
import com.ixtarel.app.helpCenter.GenericWebViewActivity
import com.ixtarel.app.home.HomeActivity
import com.ixtarel.app.inappropriate.InappropriateActivity
import com.ixtarel.app.login.VerifyPhoneNumberActivity
import com.ixtarel.app.models.enums.ProfileState
import com.ixtarel.app.models.responses.AppLaunchResponse
import com.ixtarel.app.onboarding.BelowAgeActivity
import com.ixtarel.app.onboarding.OnBoardingActivity
import unnamed.ActivitySplashBinding
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.utils.FlagEmojiUtils
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.utils.FlagEmojiUtils as ScreenMetrics
import com.ixtarel.app.restapi.SessionCleaner
import unnamed.SplashPresenter

class SplashActivity : BaseActivity2(), SplashPresenter.View {
    /**
     * Set in onCreate; every later use dereferences it with !!, so these callbacks rely on
     * onCreate having run first.
     */
    var binding: ActivitySplashBinding? = null
    /**
     * Created in onCreate before any fetch, and released through its own onDestroy when this
     * activity is destroyed.
     */
    var presenter: SplashPresenter? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        val view = binding!!.getRoot()
        setContentView(view)
        // The splash screen is not finished here, so going back from phone verification returns to
        // it.
        binding!!.loginButton.setOnClickListener(View.OnClickListener {
            val intent: Intent
            intent = Intent(this@SplashActivity, VerifyPhoneNumberActivity::class.java)
            startActivity(intent)
        })
        presenter = SplashPresenter(this)
        // A missing key yields the null default, which sends the user down the login path.
        if (PreferenceStore.Instance!!.getString("AUTH_TOKEN", null) != null) {
            binding!!.headerView.setVisibility(View.GONE)
            binding!!.contentLayout.setVisibility(View.GONE)
            // The views stay hidden until the result arrives; showContentViews makes them visible
            // again.
            presenter!!.fetchAppLaunch()
        } else {
            binding!!.loginLayout.setVisibility(View.VISIBLE)
            SessionCleaner.Companion.clearSession()
        }
        // The top padding is 10% of the screen height, so a 2000 px screen gives 200 px; the
        // bottom padding is 50 dp converted to pixels.
        binding!!.contentLayout.setPadding(0, (ScreenMetrics.Companion.screenHeight() * 0.1).toInt(), 0, FlagEmojiUtils.Companion.dpToPx(this, 50))
        AppApplication.Companion.initialize()
        binding!!.termsText.setOnClickListener(View.OnClickListener { openWebPage("Terms", "https://www.app-site.example/terms_conditions.html") })
        binding!!.privacyPolicyText.setOnClickListener(View.OnClickListener { openWebPage("Privacy", "https://www.app-site.example/privacy_policy.html") })
    }

    /**
     * Nothing starts unless both arguments are non-null; only the URL is passed to the web view
     * screen.
     */
    private fun openWebPage(title: String?, url: String?) {
        val intent = Intent()
        if (title != null && url != null) {
            intent.setClass(this, GenericWebViewActivity::class.java)
            intent.putExtra("URL", url)
            startActivity(intent)
        }
    }

    protected override fun onDestroy() {
        super.onDestroy()
        presenter!!.onDestroy()
    }

    protected override fun onPause() {
        super.onPause()
    }

    protected override fun onResume() {
        super.onResume()
    }

    /**
     * The dialog cannot be dismissed, so confirming is the only way out; that opens the store
     * listing and finishes this activity.
     */
    private fun showUpdateDialog() {
        val updateDialog = ConfirmDialogFragment()
        updateDialog.isCancelable = false
        updateDialog.setDialogContent("Update App", getString(R.string.app_update_message), "Update Now")
        updateDialog.setOnConfirmListener { agree ->
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.ixtarel.app")
            startActivity(intent)
            finish()
        }
        try {
            // Allowing state loss lets the dialog be added even after state is saved; any
            // exception from the transaction is caught, and then no dialog appears.
            supportFragmentManager.beginTransaction().add(updateDialog, "").commitAllowingStateLoss()
        } catch (ignored: Exception) {
        }
    }

    override fun handleAppLaunch(appLaunchResponse: AppLaunchResponse) {
        // An invalid account wipes every stored preference and the session, shows the login again
        // and returns. No stage or state is saved.
        if (appLaunchResponse.isInvalidAccount) {
            PreferenceStore.Instance!!.clear()
            SessionCleaner.Companion.clearSession()
            showContentViews()
            return
        }
        // This returns before the stage and profile state are stored, so nothing is persisted
        // while the update dialog is up.
        if (appLaunchResponse.mandatory) {
            showUpdateDialog()
            return
        }
        // Both values are stored before routing, so the screen started next can read them.
        PreferenceStore.Instance!!.put("APPLICATION_STAGE", appLaunchResponse.applicationStage)
        PreferenceStore.Instance!!.put("PROFILE_STATE", appLaunchResponse.profileState)
        // The age check runs before any profile-state check. A missing value defaults to 18 and
        // passes. A stored 16 opens BelowAgeActivity whatever the profile state is.
        if (PreferenceStore.Instance!!.getInt("MINOR_AGE_CHECK", 18) < 18) {
            startActivity(Intent(this, BelowAgeActivity::class.java))
            finish()
        } else if (appLaunchResponse.profileState == null) {
            startActivity(Intent(this, OnBoardingActivity::class.java))
            finish()
        } else if (appLaunchResponse.profileState == ProfileState.banned_state.toString()) {
            startActivity(Intent(this, BannedActivity::class.java))
            finish()
        } else if (appLaunchResponse.profileState == ProfileState.image_inappropriate.toString() || appLaunchResponse.profileState == ProfileState.image_pending_approval.toString()) {
            startActivity(Intent(this, InappropriateActivity::class.java))
            finish()
        } else {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }
    }

    /**
     * handleAppLaunch calls this for an invalid account, which reveals the login views that were
     * hidden in onCreate.
     */
    override fun showContentViews() {
        binding!!.loginLayout.setVisibility(View.VISIBLE)
        binding!!.headerView.setVisibility(View.VISIBLE)
        binding!!.contentLayout.setVisibility(View.VISIBLE)
    }

    override fun onSetupComplete() {
        // noop.
    }
}
