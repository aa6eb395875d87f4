/*
 * Robolectric tests that start the app as seeded account 6 and check the banned-profile screen.
 * The tests check that its message text has the support variant, that its Terms and Privacy links
 * open the in-app web view, and that its support control opens the help page. Each test gets a
 * fresh stub backend in @Before, which is stopped in @After. bannedScreen returns only once
 * navigation has settled on profileBanned and that fragment has a view. link taps a word by
 * calling the ClickableSpan that covers the word's first character, rather than sending a touch.
 */
package com.brirafen.app.ui.profileState

import android.content.Intent
import android.text.style.ClickableSpan
import android.widget.TextView
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProfileBannedTest {
    /**
     * Replaced for every test by start(), so no server state carries from one test to the next.
     */
    private lateinit var backend: BackendServer

    @Before fun start() { backend = AppRun.startBackend() }
    @After fun stop() = backend.stop()

    /**
     * Account id 6 maps to the banned profile state. The assertion fails the test if await's
     * 20-second limit passes before both the destination and the fragment's view are ready.
     */
    private fun bannedScreen() = StatesRun.startAs(backend, 6).also { activity ->
        assertTrue(AppRun.await { StatesRun.nav(activity).currentDestination?.id == R.id.profileBanned && StatesRun.current(activity)?.view != null })
    }

    /**
     * Looks the word up with indexOf, so only its first occurrence in the message counts.
     */
    private fun link(activity: android.app.Activity, word: String) {
        val message = activity.findViewById<TextView>(R.id.banned_message)
        val text = message.text as android.text.Spanned
        val start = text.toString().indexOf(word)
        // single() requires exactly one ClickableSpan over that character, so overlapping or
        // missing links fail here. onClick receives the TextView the span belongs to.
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(message)
    }

    @Test fun bannedTextShowsTheSupportVariantAndTermsOpenInTheWebView() {
        // a support URL stored by an earlier launch (this launch's write races the screen's read)
        val dataStore = (org.robolectric.RuntimeEnvironment.getApplication() as com.ixtarel.app.AppApplication).component.dataStore
        // The help page lives on the stub backend under files/, so the web view can load it
        // locally.
        dataStore.setValue(com.brirafen.app.data.dataStore.DataStore.SUPPORT_URL, "${backend.state.base}files/help.html")
        // Polls until the value reads back non-empty, so the store holds it before the splash
        // activity is built.
        AppRun.await { kotlinx.coroutines.runBlocking { dataStore.getValue(com.brirafen.app.data.dataStore.DataStore.SUPPORT_URL, "") } != "" }
        val activity = bannedScreen()
        val texts = AppRun.texts(activity.window.decorView)
        AppRun.screenshot(activity.window.decorView, File("target/screens/banned.png"))
        // a support URL is stored, so the support variant shows
        assertTrue(texts.toString(), texts.any { it.contains("See our Terms and Privacy Policy. If you think this is a mistake") })
        link(activity, "Terms")
        assertTrue(AppRun.await { StatesRun.nav(activity).currentDestination?.id == R.id.webView })
        // The Terms link passes its target to the web view destination as the "url" argument,
        // built from the backend's base address.
        assertEquals("${backend.state.base}files/terms.html", StatesRun.nav(activity).currentBackStackEntry!!.arguments!!.getString("url"))
    }

    @Test fun privacyLinkOpensInTheWebView() {
        val activity = bannedScreen()
        link(activity, "Privacy")
        assertTrue(AppRun.await { StatesRun.nav(activity).currentDestination?.id == R.id.webView })
        assertEquals("${backend.state.base}files/privacy.html", StatesRun.nav(activity).currentBackStackEntry!!.arguments!!.getString("url"))
    }

    @Test fun contactSupportOpensTheSupportUrl() {
        val activity = bannedScreen()
        // cancel_image serves as the contact-support control on this screen.
        activity.findViewById<android.view.View>(R.id.cancel_image).performClick()
        assertTrue(AppRun.await { StatesRun.nav(activity).currentDestination?.id == R.id.webView })
        // The expected URL is spelled from the loopback address and the HTTP port rather than from
        // backend.state.base.
        assertEquals("http://127.0.0.1:${backend.httpPort}/files/help.html", StatesRun.nav(activity).currentBackStackEntry!!.arguments!!.getString("url"))
    }
}
