/*
 * Drives the app's menu screens (help center, preferences, recent passes and requested) under
 * Robolectric against a BackendServer started for each test, and checks both the screen shown and
 * the backend state each action leaves. start() launches the backend, logs in, builds
 * SplashActivity and waits for the home destination. Each test then navigates with open(), taps
 * rows by their visible text with tap(), reaches dialogs by tag through dialog() and reads
 * navigation arguments with arg(). The getters me, home, nav and screen are evaluated on every
 * access, so after the activity is recreated the test must reassign activity and host before using
 * them.
 */
package com.brirafen.app.ui.home.menu

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.brirafen.app.viewmodels.HomeViewModel
import com.google.gson.JsonObject
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Account
import stubs.backend.BackendServer
import stubs.backend.obj
import java.io.File
import java.net.URL

/** The menu screens, from the start logged in as the seeded u1 (Arjun, +91 9876500001). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MenuScreensTest {
    private lateinit var backend: BackendServer
    private lateinit var app: ActivityController<SplashActivity>
    private lateinit var activity: SplashActivity
    private lateinit var host: NavHostFragment
    /**
     * The account under key 1 in the backend state; tests change it directly to set up a case and
     * read it back to check what the app saved.
     */
    private val me get() = backend.state.accounts[1]!!
    private val home: HomeViewModel get() = activity.homeViewModel
    private val nav get() = host.navController
    /**
     * The fragment the nav host currently shows; the !! throws if no fragment is primary yet, so
     * callers wait on a destination before reading it.
     */
    private val screen: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    @Before
    fun start() {
        // The backend starts and the login happens before the activity is built, so the activity
        // created and moved through its lifecycle by setup() starts against them.
        backend = AppRun.startBackend()
        AppRun.logIn(backend, "+919876500001")
        app = Robolectric.buildActivity(SplashActivity::class.java).setup()
        activity = app.get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // Screens that cannot be built here (subscriptions) show blank.
        host.childFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Only Fragment.InstantiationException falls back to a bare Fragment, and any other
            // error still fails the test; the nav destination id comes from the graph, so
            // assertions on currentDestination still hold for a blank screen.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try { super.instantiate(classLoader, className) } catch (e: Fragment.InstantiationException) { Fragment() }
        }
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.homeFragment })
    }

    @After
    fun stop() = backend.stop()

    /**
     * Waits for both the destination and a built view, because screen.view is null until the
     * fragment creates it and the later requireView calls would throw.
     */
    private fun open(action: Int, destination: Int) {
        nav.navigate(action)
        assertTrue(AppRun.await { nav.currentDestination?.id == destination && screen.view != null })
    }

    /**
     * The default root is read at call time, so it always refers to the screen shown at that
     * moment.
     */
    private fun texts(view: View = screen.requireView()) = AppRun.texts(view)

    /** Taps the view showing text (or its clickable parent) under root. */
    private fun tap(text: String, root: View = screen.requireView()) {
        // Rows below the fold come into view by scrolling their list.
        assertTrue("no $text in ${texts(root)}", AppRun.await {
            (find(root, text) != null).also { if (!it) lists(root).forEach { l -> l.scrollBy(0, 300) } } })
        // A label is often a child of the clickable row, so the walk climbs parents until it meets
        // a view with a click listener.
        var v: View = find(root, text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        // The boolean result is ignored; the call is made only for its waiting after the click.
        AppRun.await { true }
    }

    /**
     * Depth first, in child order, returning the first match; isShown skips views that are hidden
     * themselves or through a hidden ancestor, and the text must match exactly.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text.toString() == text && root.isShown -> root
        root is android.view.ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /**
     * Includes root when root is itself a RecyclerView, but does not descend into a RecyclerView's
     * children, so a list nested inside another list is not returned.
     */
    private fun lists(root: View): List<RecyclerView> = if (root is RecyclerView) listOf(root) else
        (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { lists(g.getChildAt(it)) } } ?: emptyList()

    /**
     * Dialogs are looked up in the current screen's child fragment manager, not the activity's,
     * and only once their view exists.
     */
    private fun dialog(tag: String): View {
        assertTrue(AppRun.await { (screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment?)?.view != null })
        return (screen.childFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView()
    }

    /**
     * Null when the current entry has no arguments or lacks the key.
     */
    private fun arg(key: String) = nav.currentBackStackEntry?.arguments?.get(key)

    // Help center

    @Test
    fun faqTermsAndPrivacyOpenTheirRemoteConfigPages() {
        // Each row is opened from a freshly opened help center, because the previous tap navigated
        // away to the web view.
        for ((row, url) in listOf("FAQ" to "faq", "Terms of Use" to "terms", "Privacy Policy" to "privacy")) {
            open(R.id.start_help_center, R.id.helpCenterFragment)
            tap(row)
            assertTrue(AppRun.await { nav.currentDestination?.id == R.id.webView && screen.view != null })
            // For the FAQ row this expects the backend base followed by files/faq.html.
            assertEquals("${backend.state.base}files/$url.html", arg("url"))
            // the page the web view loads, read from the backend stand-in as the web view reads it
            assertTrue(row, URL(shadowOf(screen.requireView() as WebView).lastLoadedUrl).readText().contains("<h1>$row</h1>"))
        }
    }

    @Test
    fun supportOpensTheSupportPageOrAnEmail() {
        open(R.id.start_help_center, R.id.helpCenterFragment)
        assertTrue(AppRun.await { "Support" in texts() })
        AppRun.screenshot(activity.window.decorView, File("target/menu-help-center.png"))
        tap("Support")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.webView })
        assertEquals("${backend.state.base}files/help.html", arg("url"))
        // Clearing the support URL switches the Support row to the email branch checked below.
        home.supportUrl = null
        open(R.id.start_help_center, R.id.helpCenterFragment)
        tap("Support")
        // The started activity is a chooser; the email intent is wrapped in its EXTRA_INTENT, and
        // its first EXTRA_EMAIL address must equal the team_email string.
        val chooser = shadowOf(activity).nextStartedActivity
        val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(activity.getString(R.string.team_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
    }

    @Test
    fun safetyTipsRowShowsTheBackendsTips() {
        open(R.id.start_help_center, R.id.helpCenterFragment)
        tap("Safety Tips")
        assertTrue(AppRun.await { texts().any { it.contains("Never send money") } })
    }

    @Test
    fun deactivateThenReactivate() {
        open(R.id.start_help_center, R.id.helpCenterFragment)
        tap("Deactivate")
        tap("Deactivate", dialog("ShowDialog"))
        // Waits on both the backend flag and the return to home, since the screen change and the
        // backend update may finish at different times.
        assertTrue(AppRun.await { !me.active && nav.currentDestination?.id == R.id.homeFragment })
        assertTrue(home.isDeactivated())
        open(R.id.start_help_center, R.id.helpCenterFragment)
        tap("Activate")
        tap("Yes", dialog("Activate Account Dialog"))
        assertTrue(AppRun.await { me.active && nav.currentDestination?.id == R.id.homeFragment })
        assertEquals("active", home.profileState)
    }

    @Test
    fun deleteAccountWithAReasonReturnsToLogin() {
        open(R.id.start_help_center, R.id.helpCenterFragment)
        tap("Delete")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.deleteAccountFragment })
        // The action button stays disabled until a reason is picked.
        assertFalse(screen.requireView().findViewById<View>(R.id.actionButton).isEnabled)
        tap("I need a break")
        tap("Delete account")
        // Deletion removes the account from the backend map entirely, and the app lands on login.
        assertTrue(AppRun.await { backend.state.accounts[1] == null && nav.currentDestination?.id == R.id.loginFragment })
    }

    @Test
    fun logoutReturnsToLogin() {
        open(R.id.start_help_center, R.id.helpCenterFragment)
        tap("Logout")
        tap("Yes", dialog("ShowDialog"))
        // Logout must drop every token that maps to account 1.
        assertTrue(AppRun.await { 1 !in backend.state.tokens.values && nav.currentDestination?.id == R.id.loginFragment })
    }

    @Test
    fun buyNotesAndRestorePurchase() {
        open(R.id.start_help_center, R.id.helpCenterFragment)
        tap("Restore Purchase")
        // The message is searched for across the whole window rather than inside the screen's
        // view.
        assertTrue(AppRun.await { "No active purchase to restore" in AppRun.texts(activity.window.decorView) })
        tap("Buy Notes")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.buyExtraNotesFragment })
    }

    // Preferences

    @Test
    fun preferencesLoadAndLockedRowsOfferASubscription() {
        open(R.id.start_preferences, R.id.preferencesFragment)
        assertTrue(AppRun.await { "21-35 Yrs" in texts() })
        assertTrue("50+ Kms" in texts())
        AppRun.screenshot(activity.window.decorView, File("target/menu-preferences.png"))
        // Height, drinking, smoking and status are locked without a subscription.
        assertEquals(4, texts().count { it == "Locked" })
        tap("Smoking")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
        // The bought_from argument records which screen sent the user to subscriptions.
        assertEquals("preferences_screen", arg("bought_from"))
    }

    @Test
    fun distanceOverFiftyIsStoredAsNoLimit() {
        open(R.id.start_preferences, R.id.preferencesFragment)
        tap("Distance")
        // The shown distance is one more than the seek bar progress: progress 29 shows 30 Kms.
        dialog("Distance Selector").findViewById<SeekBar>(R.id.rangeFrom).progress = 29
        assertTrue(AppRun.await { "30 Kms" in texts() })
        // Leaving the screen is what triggers the save, so the backend is checked only after the
        // pop.
        nav.popBackStack()
        assertTrue(AppRun.await { me.setting["distance_limit"].asInt == 30 })
        open(R.id.start_preferences, R.id.preferencesFragment)
        tap("30 Kms")
        // Progress 50 goes past 50 Kms, which is stored as -1.
        dialog("Distance Selector").findViewById<SeekBar>(R.id.rangeFrom).progress = 50
        nav.popBackStack()
        assertTrue(AppRun.await { me.setting["distance_limit"].asInt == -1 })
    }

    @Test
    fun ageRangeIsClampedAndSaved() {
        // A seeded range of 16-60 goes beyond the dialog's limits, which clamp it to 18-56.
        me.setting.add("age_range", obj("min_age" to 16, "max_age" to 60))
        open(R.id.start_preferences, R.id.preferencesFragment)
        tap("16-60 Yrs")
        val dialog = dialog("Age Selector")
        assertTrue("18-56 Yrs" in texts(dialog))
        // Both seek bars count from 18, so progress 7 and 22 select 25 and 40.
        dialog.findViewById<SeekBar>(R.id.rangeFrom).progress = 25 - 18
        dialog.findViewById<SeekBar>(R.id.rangeTo).progress = 40 - 18
        tap("Save", dialog)
        assertTrue(AppRun.await { me.setting["age_range"].asJsonObject.let { it["min_age"].asInt == 25 && it["max_age"].asInt == 40 } })
        assertTrue(AppRun.await { "25-40 Yrs" in texts() })
    }

    /** The age dialog is open when the screen is built again (a rotation): Preferences comes back without it. */
    @Test
    fun ageDialogClosesWhenTheScreenIsRebuilt() {
        open(R.id.start_preferences, R.id.preferencesFragment)
        tap("21-35 Yrs")
        dialog("Age Selector")
        // recreate() returns a new activity; the old activity and nav host are stale, so both are
        // reassigned before the getters are used.
        activity = app.recreate().get()
        host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.preferencesFragment && screen.view != null })
        assertTrue(AppRun.await { "21-35 Yrs" in texts() && screen.childFragmentManager.findFragmentByTag("Age Selector") == null })
    }

    /**
     * Names of the entries flagged is_selected in a settings array, so a single pick yields a
     * one-element list.
     */
    private fun selected(key: String) = me.setting[key].asJsonArray.map { it as JsonObject }.filter { it["is_selected"].asBoolean }.map { it["name"].asString }

    @Test
    fun everyRowChangesAndIsSavedWithASubscription() {
        // The subscription flag unlocks the four rows that are otherwise Locked.
        home.hasSubscription = true
        open(R.id.start_preferences, R.id.preferencesFragment)
        assertTrue(AppRun.await { "55-78 in" in texts() })
        tap("Height")
        val height = dialog("Height Selector")
        // The height bar counts from 48, so progress 12 sets a minimum of 60.
        height.findViewById<SeekBar>(R.id.rangeFrom).progress = 60 - 48
        tap("Save", height)
        assertTrue(AppRun.await { me.setting["height"].asJsonObject["min_height"].asInt == 60 })
        // Each row's dialog is tagged with the row's own label, which the loop passes to dialog().
        for ((row, key, pick) in listOf(Triple("Faith", "faith", "Muslim"), Triple("Speaks", "language", "Tamil"),
                Triple("Drinking", "drinking", "Socially"), Triple("Smoking", "smoking", "Never"), Triple("Status", "relationship_status", "Divorced"))) {
            tap(row)
            val dialog = dialog(row)
            tap(pick, dialog)
            tap("Save", dialog)
            // The check covers both the single saved pick in the backend and its label on the
            // screen.
            assertTrue(row, AppRun.await { selected(key) == listOf(pick) && pick in texts() })
        }
    }

    @Test
    fun resetRestoresTheBackendsDefaults() {
        // Set before the screen opens, so the screen loads 20 instead of the seeded value.
        me.setting.addProperty("distance_limit", 20)
        open(R.id.start_preferences, R.id.preferencesFragment)
        assertTrue(AppRun.await { "20 Kms" in texts() })
        tap("Reset")
        tap("Yes", dialog("Reset"))
        // The default of 100 is over fifty, so it is displayed as 50+ Kms.
        assertTrue(AppRun.await { "50+ Kms" in texts() && me.setting["distance_limit"].asInt == 100 })
    }

    // Recent passes and requested

    /** u1 passed 25 more accounts, so the list has two pages. */
    private fun passMany() {
        // Ids 100 to 124 make 25 accounts, each added to the passed list.
        for (id in 100 until 125) backend.state.accounts[id] = Account(id, "+9190000$id", obj("ref" to "p$id",
            "general_information" to obj("ref" to "p$id", "first_name" to "Person $id"), "photos" to listOf<Any>())).also { me.passed += id }
    }

    @Test
    fun recentPassesLoadAndPage() {
        passMany()
        open(R.id.start_recent_pass, R.id.recentPassFragment)
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds 20 items; scrolling to the last one loads the next page, giving 25
        // in all.
        assertTrue(AppRun.await { list.adapter!!.itemCount == 20 })
        list.scrollToPosition(19)
        assertTrue(AppRun.await { list.adapter!!.itemCount == 25 })
    }

    @Test
    fun recentPassesLockedOfferToBuy() {
        passMany()
        open(R.id.start_recent_pass, R.id.recentPassFragment)
        tap("Person 100")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
        assertEquals("recent_passes", arg("bought_from"))
    }

    @Test
    fun recentPassesOpenAProfileAndSendARequest() {
        home.hasSubscription = true
        // Account 4 is the only pass, so the single Request button belongs to it and its ref is
        // u4.
        me.passed += 4
        open(R.id.start_recent_pass, R.id.recentPassFragment)
        tap("Request")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.viewProfileFragment })
        // The Request button opens the profile with sendInvite true, while tapping the name below
        // opens it with false.
        assertEquals(true, arg("sendInvite"))
        assertEquals("u4", arg("refId"))
        nav.popBackStack()
        AppRun.await { screen.view != null }
        tap(backend.state.accounts[4]!!.firstName)
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.viewProfileFragment })
        assertEquals(false, arg("sendInvite"))
    }

    @Test
    fun recentPassesReactivateWhenDeactivated() {
        // The deactivated state is set on both the backend account and the view model, so the
        // screen offers the Reactivate row.
        me.active = false
        me.profileState = "deactivated"
        home.profileState = "deactivated"
        open(R.id.start_recent_pass, R.id.recentPassFragment)
        tap("Reactivate your account")
        assertTrue(AppRun.await { me.active && home.profileState == "active" && find(screen.requireView(), "Reactivate your account") == null })
    }

    @Test
    fun requestedListLoadsAndReactivationRoutesByProfileState() {
        // Liking account 4 puts it on the requested list.
        backend.state.like(me, backend.state.accounts[4]!!, obj("invitation_type" to "like"))
        open(R.id.start_requested, R.id.requestedFragment)
        assertTrue(AppRun.await { backend.state.accounts[4]!!.firstName in texts() })
        nav.popBackStack()
        me.active = false
        // The backend and the view model disagree here, and the asserted destination follows the
        // backend's image_inappropriate state.
        me.profileState = "image_inappropriate"
        home.profileState = "deactivated"
        open(R.id.start_requested, R.id.requestedFragment)
        tap("Reactivate your account")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.imageInappropriateFragment })
    }
}
