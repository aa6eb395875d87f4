/*
 * Exercises the home screen end to end. Each test logs in to a local backend created for that
 * test, launches SplashActivity through Robolectric and waits until navigation settles on
 * HomeFragment with Discover showing its first seeded profile. Tab fragments are found by their
 * ViewPager2 tags. Most checks poll visible texts or the backend's state through AppRun.await
 * rather than assuming when async work finishes. Helpers tap rows by their text, swap destinations
 * not under test for plain fragments and call swipe-refresh listeners directly, so Discover's
 * actions, verification, Select search and paging, likes, upgrade and the menu screens can each be
 * driven.
 */
package com.brirafen.app.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.widget.Button
import android.widget.ImageView
import androidx.camera.core.ImageCapture
import com.brirafen.app.ui.images.CaptureClickListener
import com.brirafen.app.ui.verification.GetGestureVerifiedFragment
import com.brirafen.app.ui.subscriptions.SubscriptionFragment
import com.brirafen.app.ui.subscriptions.UpgradeSubscriptionFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import app.ui.dialogs.GenericBottomDialog
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import androidx.navigation.fragment.FragmentNavigator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.dialogs.SelectBottomSheetDialog
import app.ui.home.actions.DiscoverFragment
import app.ui.home.actions.HomeFragment2
import app.ui.home.actions.InvitesFragment
import app.ui.home.actions.InvitesScrollListener
import app.ui.home.actions.SelectFragment
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.backend.Account
import stubs.backend.BackendServer
import stubs.backend.obj
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var backend: BackendServer
    private lateinit var home: HomeFragment

    /** Starts logged in as the seeded account u1 (Arjun) and waits for Discover's first profile. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        startAs("+919876500001")
    }

    /**
     * Can be called again within a test to log in as another account; it builds a new activity and
     * reassigns home, so references taken earlier belong to the old screen.
     */
    private fun startAs(phone: String) {
        AppRun.logIn(backend, phone)
        // Robolectric does not start the manifest's content providers by itself, and Picasso gets
        // its context from this provider.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // the system starts the manifest's providers
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Polls until the nav host's primary fragment is a HomeFragment with a view, storing it in
        // home along the way.
        assertTrue(AppRun.await {
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            (host?.childFragmentManager?.primaryNavigationFragment as? HomeFragment)?.also { home = it }?.view != null
        })
        // Discover counts as ready once the first profile's name and age text appears.
        assertTrue(AppRun.await { discover()?.view?.let { "Meera, 27" in AppRun.texts(it) } == true })
    }

    @After
    fun stop() = backend.stop()

    /**
     * ViewPager2's fragment adapter tags each page as f followed by its item id, which here equals
     * the position; the result is null until that page has been created.
     */
    private fun tab(position: Int): Fragment? = home.childFragmentManager.findFragmentByTag("f$position")
    private fun discover() = tab(0) as DiscoverFragment?
    private fun click(id: Int) = discover()!!.requireView().findViewById<Button>(id).performClick()

    /** The pixels of each tab's icon as drawn now. */
    private fun icons() = (0 until 5).map { i ->
        val d = home.binding.tabLayout.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.tab_icon).drawable
        // Draws each tab icon into a 48 by 48 bitmap, so that selected and unselected states can
        // be compared by their pixels.
        val b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).also { d.setBounds(0, 0, 48, 48); d.draw(Canvas(it)) }
        IntArray(48 * 48).also { b.getPixels(it, 0, 48, 0, 0, 48, 48) }.toList()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun homeOpensOnDiscoverAndSwitchesTabs() {
        // The native graphics mode on this test is what makes drawing here and in icons produce
        // real pixels.
        AppRun.screenshot(home.requireActivity().window.decorView, File("target/home-discover.png"))
        assertEquals(0, home.binding.viewPager.currentItem)
        val first = icons()
        // Five distinct pixel lists mean every tab shows its own icon.
        assertEquals(5, first.toSet().size)
        home.binding.tabLayout.getTabAt(4)!!.view.performClick()
        AppRun.await { tab(4) != null }
        assertEquals(4, home.binding.viewPager.currentItem)
        assertEquals(4, home.homeViewModel.selectedTab.value)
        val menu = icons()
        // Only the tab that was left (0) and the tab that was selected (4) change icon.
        assertEquals(listOf(true, false, false, false, true), (0 until 5).map { first[it] != menu[it] })
        home.binding.tabLayout.getTabAt(1)!!.view.performClick()
        // Selecting tab 1 changes its icon, and tab 4 goes back to the unselected pixels it had in
        // first.
        assertTrue(AppRun.await { icons().let { it[1] != menu[1] && it[4] == first[4] } })
    }

    @Test
    fun startUpWorkRuns() {
        // The test only checks that Firebase Auth ends up with a current user after home starts.
        assertTrue(AppRun.await { home.homeViewModel.firebaseAuth.currentUser != null })
    }

    @Test
    fun likeShowsNextAndLikeBackMatchesUntilTheFeedEnds() {
        click(R.id.like_button)
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
        // Besides showing the next profile, the first like leads to a match between accounts 1 and
        // 2 on the server.
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
        // Three more likes use up the remaining profiles, so the liked set ends as the four
        // accounts 2 to 5 and the end text shows.
        repeat(3) { click(R.id.like_button) }
        assertTrue(AppRun.await { "No more profiles" in AppRun.texts(discover()!!.requireView()) })
        // At the end of the feed the like, pass and report buttons are disabled.
        for (id in listOf(R.id.like_button, R.id.pass_button, R.id.report_button)) assertFalse(discover()!!.requireView().findViewById<Button>(id).isEnabled)
        assertTrue(AppRun.await { backend.state.accounts[1]!!.liked.keys == setOf(2, 3, 4, 5) })
    }

    @Test
    fun passShowsExplainerFirst() {
        click(R.id.pass_button)
        // Runs the pending fragment transaction, so the explainer dialog is added before it is
        // looked up by its tag.
        ShadowLooper.idleMainLooper()
        val dialog = discover()!!.childFragmentManager.findFragmentByTag("Pass Profile Dialog") as GenericBottomDialog
        // Confirming the explainer is what records the pass; the profile only advances after that.
        dialog.requireView().findViewById<Button>(R.id.dialog_button).performClick()
        assertTrue(AppRun.await { !dialog.isAdded })
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.passed })
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
    }

    @Test
    fun noteSendsAndDisablesButtonsWhenNoneLeft() {
        discover()!!.binding.noteInput.setText("Hello")
        click(R.id.note_button)
        // The server counts the note against the account's allowance, and here a single note
        // brings it to zero.
        assertTrue(AppRun.await { backend.state.accounts[1]!!.notesLeft == 0 })
        // With no notes left, the note button stops taking clicks.
        assertFalse(discover()!!.binding.noteButton.isClickable)
    }

    @Test
    fun reportAndBlockRemovesProfile() {
        click(R.id.report_button)
        // Report blocks the shown profile on the server, and Discover moves on to the next
        // profile.
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.blocked })
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
    }

    @Test
    fun feedSettingsChangeRefreshesFeed() {
        click(R.id.settings_button)
        discover()!!.binding.distanceInput.setText("50")
        click(R.id.settings_apply)
        // The distance typed in ends up in the account's server-side setting object as the integer
        // 50.
        assertTrue(AppRun.await { backend.state.accounts[1]!!.setting.get("distance_limit").asInt == 50 })
        // Besides the server update, the fragment's own settingsChanged flag must turn on.
        assertTrue(AppRun.await { discover()!!.settingsChanged })
    }

    @Test
    fun verificationSheetDeniedOffersSettingsAndGrantedOpensTheGestureThatIsSent() {
        fun sheet() = discover()!!.childFragmentManager.findFragmentByTag("Get Verified Dialog") as GenericBottomDialog?
        assertNull(sheet()) // Arjun is verified
        // Zoya (not verified) denies the camera and images
        val app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
        // The permission list is taken from the fragment itself, so the test denies exactly what
        // it requests.
        val perms = discover()!!.verificationPermissions.toTypedArray()
        app.denyPermissions(*perms)
        // Logs in again as an unverified account, for which Discover shows the Get Verified sheet.
        startAs("+919876500003")
        assertTrue(AppRun.await { sheet()?.view != null })
        assertTrue(listOf("Get verified", "Take a selfie with the gesture shown", "Let's Go").all { it in AppRun.texts(sheet()!!.requireView()) })
        // With the permissions denied, the sheet's button leads to the Camera and Storage dialog
        // that offers the settings.
        sheet()!!.requireView().findViewById<Button>(R.id.dialog_button).performClick()
        // the host answers the request itself (denied): no second answer is handed in
        assertTrue(AppRun.await { discover()!!.childFragmentManager.findFragmentByTag("Camera and Storage Dialog")?.view != null })
        val dialog = discover()!!.childFragmentManager.findFragmentByTag("Camera and Storage Dialog") as GenericBottomDialog
        assertTrue("Permission Required" in AppRun.texts(dialog.requireView()) && "Open Settings" in AppRun.texts(dialog.requireView()))
        // allowed in the settings, the app is opened again
        app.grantPermissions(*perms)
        // Starting again as the same account picks up the permissions that were just granted.
        startAs("+919876500003")
        assertTrue(AppRun.await { sheet()?.view != null })
        val d = discover()!!
        // Keeps the current view so the test can later check that Discover was rebuilt after
        // verification.
        val shown = d.view
        sheet()!!.requireView().findViewById<Button>(R.id.dialog_button).performClick()
        // With the permissions granted, the sheet opens the gesture screen and the fragment
        // records the grant.
        assertTrue(AppRun.await { current() is GetGestureVerifiedFragment && current()!!.view != null } && d.permissionsGranted)
        val gesture = current() as GetGestureVerifiedFragment
        // The gesture image to copy comes from the backend's file route.
        assertEquals("http://127.0.0.1:${backend.httpPort}/files/u0-0.png", gesture.viewModel.gestureImage)
        // Picasso hands its loads over in batches a moment apart: time passes
        assertTrue(AppRun.await { ShadowLooper.idleMainLooper(250, java.util.concurrent.TimeUnit.MILLISECONDS); gesture.binding!!.gestureAvatar.drawable is android.graphics.drawable.BitmapDrawable })
        // no camera here: the saved selfie is handed to the capture's callback as CameraX would
        val file = File(gesture.requireContext().cacheDir, "gesture_selfie.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 1, 2)) }
        // The listener uploads the cache file written above; the OutputFileResults carries no
        // saved URI.
        CaptureClickListener(gesture).onImageSaved(ImageCapture.OutputFileResults(null))
        // After the upload the app navigates back to home.
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.homeFragment })
        val url = backend.state.accounts[3]!!.selfieUrl!!
        // The selfie URL's last path segment is the key under which the backend stored the upload,
        // and its bytes must match the file exactly.
        assertTrue(backend.state.files[url.substringAfterLast('/')]!!.contentEquals(file.readBytes()))
        // After the upload, the home view model holds pending as the verification status.
        assertEquals("pending", home.homeViewModel.verificationStatus)
        // Discover's view must be a new one, rebuilt after returning home, and still starting at
        // the first profile.
        assertTrue(AppRun.await { discover()?.view?.let { it !== shown && "Meera, 27" in AppRun.texts(it) } == true })
        // With the status pending, the verification sheet is no longer shown.
        assertNull(sheet())
    }

    // Tabs 1, 2 and 4: Select, likes and the menu.
    private fun open(position: Int): Fragment {
        // Selecting the tab moves the ViewPager, and the tab's fragment exists only once that page
        // has been created.
        home.binding.tabLayout.getTabAt(position)!!.select()
        assertTrue(AppRun.await { tab(position)?.view != null })
        return tab(position)!!
    }
    /**
     * Returns await's result, so callers can assert whether the text appeared within the wait.
     */
    private fun shown(f: Fragment, text: String) = AppRun.await { text in AppRun.texts(f.requireView()) }
    /**
     * Finds the first TextView, depth first, whose text equals the given string, then climbs its
     * parents to the first view with a click listener, so rows whose listener sits on a container
     * can be tapped; if none has a listener, first throws.
     */
    private fun tap(f: Fragment, text: String) = f.requireView().let { root ->
        fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (generateSequence(find(root)) { it.parent as? View }.first { it.hasOnClickListeners() }).performClick()
    }
    /**
     * The nav controller of the activity's host, found from home, used to check where taps lead.
     */
    private val nav get() = NavHostFragment.findNavController(home)
    private fun current() = (home.requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment
    /** The given destinations, screens this test does not drive, open a plain fragment here. */
    private fun stand(vararg ids: Int) = ids.forEach { (nav.graph.findNode(it) as FragmentNavigator.Destination).setClassName(Fragment::class.java.name) }
    /**
     * SwipeRefreshLayout has no public way to fire its listener, so the private field is read
     * reflectively and onRefresh is called as a pull would call it.
     */
    private fun refresh(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun selectListsAndLockedProfileOffersBuy() {
        stand(R.id.subscriptionFragment)
        val select = open(1)
        assertTrue(shown(select, "Simran, 30"))
        // Without a subscription, a profile row in Select opens the subscription screen, with
        // bought_from naming where the purchase started.
        tap(select, "Meera, 27")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
        assertEquals("select_tab", nav.currentBackStackEntry!!.arguments!!.getString("bought_from"))
    }

    @Test
    fun selectSubscribedOpensProfile() {
        // Setting the flag directly makes the same kind of tap open the profile instead.
        home.homeViewModel.hasSubscription = true
        tap(open(1).also { assertTrue(shown(it, "Zoya, 25")) }, "Zoya, 25")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.viewProfileFragment })
        // refId is the tapped profile's ref.
        assertEquals("u3", nav.currentBackStackEntry!!.arguments!!.getString("refId"))
    }

    @Test
    fun selectSearchFiltersAndReset() {
        val select = open(1) as SelectFragment
        assertTrue(shown(select, "Anne, 28"))
        val ranges = listOf(R.id.age_from, R.id.age_to, R.id.min_height, R.id.max_height)
        fun sheet(): View {
            select.requireView().findViewById<View>(R.id.search_button).performClick()
            assertTrue(AppRun.await { select.selectBottomSheetDialog.view != null })
            return select.selectBottomSheetDialog.requireView()
        }
        fun listed() = AppRun.texts(select.requireView()).filter { Regex("\\w+, \\d+").matches(it) }
        // the sheet opens on the account's preference ranges; one faith alone finds its members
        sheet().apply {
            // The sheet opens with ages 21 to 35 and heights 55 to 78, the account's stored
            // preference ranges.
            assertEquals(listOf("21", "35", "55", "78"), ranges.map { findViewById<EditText>(it).text.toString() })
            // Choosing the faith at position 1 narrows the list to a single profile.
            findViewById<Spinner>(R.id.faith_spinner).setSelection(1)
            findViewById<View>(R.id.apply_button).performClick()
        }
        assertTrue(AppRun.await { listed() == listOf("Meera, 27") })
        sheet().apply {
            findViewById<Spinner>(R.id.faith_spinner).setSelection(0)
            // Ages 26 to 29 keep the profiles aged 27 and 28 and drop those aged 25 and 30.
            findViewById<EditText>(R.id.age_from).setText("26"); findViewById<EditText>(R.id.age_to).setText("29")
            findViewById<View>(R.id.apply_button).performClick()
        }
        assertTrue(AppRun.await { listed() == listOf("Meera, 27", "Anne, 28") })
        sheet().findViewById<View>(R.id.reset_button).performClick()
        // Reset brings back all four profiles in the server's order.
        assertTrue(AppRun.await { listed() == listOf("Meera, 27", "Zoya, 25", "Simran, 30", "Anne, 28") })
    }

    /** Eight more members join (12 in all, pages of 5): a pull lists the first page, the bottom loads the rest, the end stays put. */
    @Test
    fun selectPagesOnScrollAndStopsAtTheEnd() {
        // Ids 100 to 107 add eight active accounts, each with a ref, a name, age 25 and no photos.
        for (id in 100 until 108) backend.state.accounts[id] = Account(id, "+9190000$id", obj("ref" to "s$id",
            "general_information" to obj("ref" to "s$id", "first_name" to "Person $id", "age" to 25), "photos" to listOf<Any>())).also { it.profileState = "active" }
        // With pages of 5, the 12 profiles arrive as 5, 5 and 2.
        backend.pageSize = 5
        val select = open(1) as SelectFragment
        assertTrue(shown(select, "Zoya, 25"))
        val rv = select.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.select_rv)
        fun users() = home.homeViewModel.selectResponse!!.users.size
        val swipe = select.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // The refresh listener is called directly, so the spinner is set as a pull would set it,
        // and the test then checks that the fragment clears it.
        swipe.isRefreshing = true // as the pull shows it
        refresh(swipe)
        // A refresh loads only the first page.
        assertTrue(AppRun.await { users() == 5 && !swipe.isRefreshing })
        // a short scroll well above the end loads nothing
        rv.scrollBy(0, 5)
        // await returns false when its wait runs out, so this checks that no second page was
        // requested during that time.
        assertFalse(AppRun.await { users() > 5 })
        // Each poll scrolls far down until the next page of 5 has loaded.
        assertTrue(AppRun.await { rv.scrollBy(0, 2000); users() == 10 })
        // the first of the new page shows in its own row
        assertTrue(AppRun.await { "Person 101, 25" in AppRun.texts(rv) })
        assertTrue(AppRun.await { rv.scrollBy(0, 2000); users() == 12 })
        // After the last page the adapter holds 13 items, one more than the 12 profiles.
        assertTrue(AppRun.await { rv.scrollBy(0, 2000); rv.adapter!!.itemCount == 13 })
        // up and down again at the end: no loading row comes back
        rv.scrollBy(0, -40); rv.scrollBy(0, 40)
        // A condition that never holds simply lets the whole wait pass, giving any further load
        // time to show up.
        AppRun.await { false }
        assertEquals(13, rv.adapter!!.itemCount)
    }

    @Test
    fun upgradePlanChoiceAfterTheSubscriptionScreenWasClosed() {
        // Know more on Select opens the full subscription screen, which the next steps close back
        // to home.
        tap(open(1).also { assertTrue(shown(it, "Know more")) }, "Know more")
        assertTrue(AppRun.await { (current() as? SubscriptionFragment)?.view != null })
        (current() as SubscriptionFragment).binding.close.performClick()
        assertTrue(AppRun.await { home.view != null })
        tap(open(4).also { assertTrue(shown(it, "Upgrade")) }, "Upgrade")
        // The upgrade screen has loaded its plans once the one-month price text appears.
        assertTrue(AppRun.await { (current() as? UpgradeSubscriptionFragment)?.view?.let { "1 month  ₹ 4999" in AppRun.texts(it) } == true })
        val upgrade = current() as UpgradeSubscriptionFragment
        upgrade.binding.plans.check(2)
        // Two choices in a row leave plan 1 checked when buy is pressed.
        upgrade.binding.plans.check(1)
        upgrade.binding.buy.performClick()
        // no earlier gateway: the page reopens to pay at once; nothing is paid
        assertTrue(AppRun.await { (current() as? UpgradeSubscriptionFragment)?.isFromSelectButtonClick == true })
        // No purchase is recorded because nothing was paid.
        assertFalse(upgrade.homeViewModel.hasPurchased)
    }

    @Test
    fun likesLockedOffersBuy() {
        stand(R.id.subscriptionFragment)
        val likes = open(2)
        // While locked, the likes tab shows how many people like the account.
        assertTrue(shown(likes, "2 people like you"))
        tap(likes, "See who likes you")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
        assertEquals("likes_tab", nav.currentBackStackEntry!!.arguments!!.getString("bought_from"))
    }

    @Test
    fun likesPageRefreshScrollTopAndOpenProfile() {
        val likes = open(2) as InvitesFragment
        assertTrue(shown(likes, "2 people like you"))
        // With pages of one, the refresh below reloads only the first liker.
        backend.pageSize = 1
        // Marking the view model as subscribed lets the listed profiles be opened by a tap.
        likes.invitesViewModel.isSubscribed = true
        val b = likes.binding!!
        refresh(b.swipeRefreshLayout)
        assertTrue(shown(likes, "1 people like you"))
        // A scroll to the very bottom, the content height minus the scroll view's bottom, loads
        // the next page and brings the count back to 2.
        InvitesScrollListener(InvitesFragment.SCROLL_TOP_THRESHOLD, likes).onScrollChange(b.scrollView, 0, b.contentContainer.height - b.scrollView.bottom, 0, 0)
        assertTrue(shown(likes, "2 people like you"))
        // A scroll to 500 shows the scroll-to-top button.
        InvitesScrollListener(InvitesFragment.SCROLL_TOP_THRESHOLD, likes).onScrollChange(b.scrollView, 0, 500, 0, 0)
        assertEquals(View.VISIBLE, b.scrollToTopButton.visibility)
        b.scrollToTopButton.performClick()
        // The button scrolls the view straight back to the top.
        assertEquals(0, b.scrollView.scrollY)
        tap(likes, "Meera, 27")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.viewProfileFragment })
    }

    /**
     * The screen now shown in the activity's nav host, which is home's parent fragment manager.
     */
    private fun screen() = home.parentFragmentManager.primaryNavigationFragment!!

    /** Passes Meera, then Zoya, in Discover (the first pass shows its explainer). */
    private fun passTwo() {
        click(R.id.pass_button)
        ShadowLooper.idleMainLooper()
        (discover()!!.childFragmentManager.findFragmentByTag("Pass Profile Dialog") as GenericBottomDialog).requireView().findViewById<Button>(R.id.dialog_button).performClick()
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
        click(R.id.pass_button)
        // After the two passes, Discover shows the third profile.
        assertTrue(AppRun.await { "Simran, 30" in AppRun.texts(discover()!!.requireView()) })
    }

    @Test
    fun menuRecentPassesListsThePassedOpensOneAndReactivates() {
        stand(R.id.subscriptionFragment)
        passTwo()
        tap(open(4), "Recent passes")
        // Recent passes lists both passed profiles by first name.
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.recentPassFragment && screen().view?.let { v -> AppRun.texts(v).containsAll(listOf("Meera", "Zoya")) } == true })
        tap(screen(), "Zoya")
        // Without a subscription, opening a passed profile leads to the subscription screen with
        // bought_from set to recent_passes.
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
        assertEquals("recent_passes", nav.currentBackStackEntry!!.arguments!!.getString("bought_from"))
        // Pops back to home while keeping home on the stack.
        nav.popBackStack(R.id.homeFragment, false)
        // deactivated in the help center, the account is reactivated from the list
        tap(open(4), "Help center")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.helpCenterFragment && screen().view != null })
        // The row may be off screen, so each poll scrolls the list further down until it shows.
        assertTrue(AppRun.await { screen().requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.helpCenterLv).scrollBy(0, 500); "Deactivate" in AppRun.texts(screen().requireView()) })
        tap(screen(), "Deactivate")
        assertTrue(AppRun.await { (screen().childFragmentManager.findFragmentByTag("ShowDialog") as Fragment?)?.view != null })
        // The confirmation dialog has its own Deactivate button, which is the one that
        // deactivates.
        tap(screen().childFragmentManager.findFragmentByTag("ShowDialog")!!, "Deactivate")
        // Deactivating clears the active flag on the server and returns to home.
        assertTrue(AppRun.await { !backend.state.accounts[1]!!.active && nav.currentDestination?.id == R.id.homeFragment && home.view != null })
        tap(open(4), "Recent passes")
        // While the account is deactivated, Recent passes offers reactivation.
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.recentPassFragment && screen().view?.let { "Reactivate your account" in AppRun.texts(it) } == true })
        tap(screen(), "Reactivate your account")
        // Reactivation updates both the server's flag and the view model's profile state.
        assertTrue(AppRun.await { backend.state.accounts[1]!!.active && home.homeViewModel.profileState == "active" })
    }

    @Test
    fun menuRequestedListsTheProfileSentANote() {
        passTwo()
        discover()!!.binding.noteInput.setText("Hello")
        click(R.id.note_button)
        // After the two passes the note goes to account 4, and the server records it as a like of
        // that account.
        assertTrue(AppRun.await { 4 in backend.state.accounts[1]!!.liked })
        tap(open(4), "Requested")
        // The profile sent a note is listed under Requested.
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.requestedFragment && screen().view?.let { "Simran" in AppRun.texts(it) } == true })
    }

    @Test
    fun menuRowsAndUpgrade() {
        // All five destinations open plain fragments, so each tap only needs to reach its
        // destination.
        stand(R.id.upgradeSubscriptionFragment, R.id.preferencesFragment, R.id.helpCenterFragment, R.id.manageSubscriptionFragment, R.id.editProfileFragment)
        for ((row, id) in listOf("Edit profile" to R.id.editProfileFragment, "Preferences" to R.id.preferencesFragment,
                "Help center" to R.id.helpCenterFragment, "Subscriptions" to R.id.manageSubscriptionFragment, "Upgrade" to R.id.upgradeSubscriptionFragment)) {
            // The menu tab is opened again on each round, after popping back to home.
            val menu = open(4) as HomeFragment2
            assertTrue(shown(menu, row))
            tap(menu, row)
            assertTrue(row, AppRun.await { nav.currentDestination?.id == id })
            // Only the Upgrade row passes where the purchase started, here menu_tab.
            if (row == "Upgrade") assertEquals("menu_tab", nav.currentBackStackEntry!!.arguments!!.getString("bought_from"))
            // Pops back to home before the next row is tried.
            nav.popBackStack()
            assertTrue(AppRun.await { home.view != null })
        }
    }
}
