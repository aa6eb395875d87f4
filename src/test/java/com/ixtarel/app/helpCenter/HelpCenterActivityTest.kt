/*
 * Checks the help-center screen and the screens it leads to: terms, privacy, share, delete, pause,
 * logout, the web view, safety tips and the banned notice. Tests that need a session call logIn(),
 * which stores a token from the backend and loads preferences synchronously into a static before
 * any activity is built. Launched screens are read from Robolectric's started-activity queue, so
 * each click is followed directly by the read for its own launch.
 */
package com.ixtarel.app.helpCenter

import android.content.Intent
import android.text.style.ClickableSpan
import android.text.Spanned
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.banned.BannedActivity
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.pause.PauseAccountActivity
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.report.ReportActivity
import com.ixtarel.app.restapi.SessionCleaner
import com.ixtarel.app.safetyTips.SafetyTipsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class HelpCenterActivityTest {
    private val backend: BackendServer = AppRun.startBackend()
    private val phone = "+919876500001"

    @After
    fun stop() = backend.stop()

    private fun logIn() {
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, phone))
        // blockingFirst waits for the first preferences value, so the static is set before the
        // activity reads it.
        PreferencesModel.preferencesModel1 = SessionCleaner.restApi()!!.getPreferences().blockingFirst()
    }

    @Test
    fun rowsOpenTheirScreensAndLogoutEndsTheSession() {
        logIn()
        val activity = Robolectric.buildActivity(HelpCenterActivity::class.java, Intent()).setup().get()
        val shadow = shadowOf(activity)
        activity.binding.termsButton.performClick()
        // nextStartedActivity removes the launch it returns from the queue, so each later read
        // sees only the intent from the click just before it.
        assertEquals("https://www.app.example/terms_conditions.html", shadow.nextStartedActivity.getStringExtra("URL"))
        activity.binding.privacyButton.performClick()
        assertEquals(GenericWebViewActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        activity.binding.shareButton.performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadow.nextStartedActivity.action)
        activity.binding.deleteButton.performClick()
        val report = shadow.nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        // The delete row opens the report screen with three options.
        assertEquals(3, report.getParcelableArrayListExtra<android.os.Parcelable>("REPORT_OPTIONS")!!.size)
        activity.binding.pauseButton.performClick()
        assertEquals(PauseAccountActivity::class.java.name, shadow.nextStartedActivity.component!!.className)

        // Logout completes asynchronously, so the test waits until a launch is queued before
        // checking it.
        activity.binding.logoutButton.performClick()
        assertTrue(AppRun.await { shadow.peekNextStartedActivity() != null })
        assertTrue(shadow.nextStartedActivity.component!!.className.endsWith("SplashActivity"))
        // Passes if the backend holds no tokens at all, or none that belong to this phone's
        // account.
        assertTrue(backend.state.tokens.isEmpty() || backend.state.tokens.values.none { backend.state.accounts[it]?.phone == phone })
        // The stored token is cleared to an empty string.
        assertEquals("", PreferenceStore.getInstance().getString("AUTH_TOKEN", ""))
    }

    @Test
    fun pauseAccountHidesTheProfile() {
        logIn()
        val pause = Robolectric.buildActivity(PauseAccountActivity::class.java, Intent()).setup().get()
        (pause.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as android.view.ViewGroup).getChildAt(1).performClick()
        assertTrue(AppRun.await { shadowOf(pause).peekNextStartedActivity() != null })
        // The account is found by phone and must no longer be active.
        assertFalse(backend.state.accounts.values.first { it.phone == phone }.active)
    }

    @Test
    fun webViewOpensTheUrlAndHandsMailOn() {
        val web = Robolectric.buildActivity(GenericWebViewActivity::class.java, Intent().putExtra("URL", "https://www.app.example/faq.html")).setup().get()
        assertEquals("https://www.app.example/faq.html", shadowOf(web.binding.webView).lastLoadedUrl)
        val client = shadowOf(web.binding.webView).webViewClient
        // A mailto link is handled by the client, which returns true, and starts a chooser
        // wrapping a plain-text send intent addressed to that mail address.
        assertTrue(client.shouldOverrideUrlLoading(web.binding.webView, "mailto:team@app.example"))
        val chooser = shadowOf(web).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertEquals("text/plain", mail.type)
        assertEquals("team@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        // An https link returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web.binding.webView, "https://www.app.example/privacy_policy.html"))
    }

    @Test
    fun safetyTipsList() {
        logIn()
        val tips = Robolectric.buildActivity(SafetyTipsActivity::class.java, Intent()).setup().get()
        val list = tips.findViewById<RecyclerView>(R.id.recycler_view)
        // The tips arrive asynchronously; the list must fill with three.
        assertTrue(AppRun.await { list.adapter?.itemCount == 3 })
        assertEquals("Safety tips", tips.findViewById<TextView>(R.id.safety_header).text.toString())
    }

    @Test
    fun bannedTextLinksTermsAndPrivacy() {
        val banned = Robolectric.buildActivity(BannedActivity::class.java, Intent()).setup().get()
        val text = banned.findViewById<TextView>(R.id.banned_text)
        assertTrue(text.text.toString().contains("profile has been banned for activity that violates our Terms and Privacy."))
        val links = (text.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        // The text holds two clickable spans; the second one opens the privacy page.
        links[1].onClick(text)
        assertEquals("https://www.website.example/privacy_policy.html", shadowOf(banned).nextStartedActivity.getStringExtra("URL"))
    }
}
