package com.brirafen.app.ui.home

import android.widget.Button
import androidx.camera.core.ImageCapture
import app.ui.home.actions.PhotoCaptureCallback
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
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var backend: BackendServer
    private lateinit var home: HomeFragment

    /** Starts logged in as the seeded account u1 (Arjun) and waits for Discover's first profile. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        val phone = "+919876500001"
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) // the system starts the manifest's providers
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppRun.await {
            val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            (host?.childFragmentManager?.primaryNavigationFragment as? HomeFragment)?.also { home = it }?.view != null
        })
        assertTrue(AppRun.await { discover()?.view?.let { "Meera, 27" in AppRun.texts(it) } == true })
    }

    @After
    fun stop() = backend.stop()

    private fun tab(position: Int): Fragment? = home.childFragmentManager.findFragmentByTag("f$position")
    private fun discover() = tab(0) as DiscoverFragment?
    private fun click(id: Int) = discover()!!.requireView().findViewById<Button>(id).performClick()

    @Test
    fun homeOpensOnDiscoverAndSwitchesTabs() {
        AppRun.screenshot(home.requireActivity().window.decorView, File("target/home-discover.png"))
        assertEquals(0, home.binding.viewPager.currentItem)
        home.binding.tabLayout.getTabAt(4)!!.select()
        AppRun.await { tab(4) != null }
        assertEquals(4, home.binding.viewPager.currentItem)
        assertEquals(4, home.homeViewModel.selectedTab.value)
    }

    @Test
    fun startUpWorkRuns() {
        assertTrue(AppRun.await { home.homeViewModel.firebaseAuth.currentUser != null })
    }

    @Test
    fun likeShowsNextAndLikeBackMatches() {
        click(R.id.like_button)
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
        assertTrue(AppRun.await { backend.state.matchOf(1, 2) != null })
    }

    @Test
    fun passShowsExplainerFirst() {
        click(R.id.pass_button)
        ShadowLooper.idleMainLooper()
        val dialog = discover()!!.childFragmentManager.findFragmentByTag("Pass Profile Dialog") as GenericBottomDialog
        dialog.requireView().findViewById<Button>(R.id.dialog_button).performClick()
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.passed })
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
    }

    @Test
    fun noteSendsAndDisablesButtonsWhenNoneLeft() {
        discover()!!.binding.noteInput.setText("Hello")
        click(R.id.note_button)
        assertTrue(AppRun.await { backend.state.accounts[1]!!.notesLeft == 0 })
        assertFalse(discover()!!.binding.noteButton.isClickable)
    }

    @Test
    fun reportAndBlockRemovesProfile() {
        click(R.id.report_button)
        assertTrue(AppRun.await { 2 in backend.state.accounts[1]!!.blocked })
        assertTrue(AppRun.await { "Zoya, 25" in AppRun.texts(discover()!!.requireView()) })
    }

    @Test
    fun feedSettingsChangeRefreshesFeed() {
        click(R.id.settings_button)
        discover()!!.binding.distanceInput.setText("50")
        click(R.id.settings_apply)
        assertTrue(AppRun.await { backend.state.accounts[1]!!.setting.get("distance_limit").asInt == 50 })
        assertTrue(AppRun.await { discover()!!.settingsChanged })
    }

    @Test
    fun verificationPromptDeniedOffersSettingsAndGrantedOpensSelfieThatIsSent() {
        val d = discover()!!
        val perms = d.verificationPermissions.toTypedArray()
        val app = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
        app.denyPermissions(*perms)
        d.verificationLauncher.launch(perms)
        // the host answers the request itself (denied): no second answer is handed in
        ShadowLooper.idleMainLooper()
        val dialog = d.childFragmentManager.findFragmentByTag("Camera and Storage Dialog") as GenericBottomDialog
        assertTrue("Permission Required" in AppRun.texts(dialog.requireView()) && "Open Settings" in AppRun.texts(dialog.requireView()))
        app.grantPermissions(*perms)
        d.verificationLauncher.launch(perms)
        assertTrue(AppRun.await { current() is GetVerifiedFragment && current()!!.view != null } && d.permissionsGranted)
        // no camera here: the saved selfie is handed to the capture's callback as CameraX would
        val selfie = current() as GetVerifiedFragment
        val file = File(selfie.requireContext().cacheDir, "selfie.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 1, 2)) }
        PhotoCaptureCallback(file, selfie).onImageSaved(ImageCapture.OutputFileResults(null))
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.homeFragment })
        assertNotNull(backend.state.accounts[1]!!.selfieUrl)
        assertEquals("pending", home.homeViewModel.verificationStatus)
    }

    // Tabs 1, 2 and 4: Select, likes and the menu.
    private fun open(position: Int): Fragment {
        home.binding.tabLayout.getTabAt(position)!!.select()
        assertTrue(AppRun.await { tab(position)?.view != null })
        return tab(position)!!
    }
    private fun shown(f: Fragment, text: String) = AppRun.await { text in AppRun.texts(f.requireView()) }
    private fun tap(f: Fragment, text: String) = f.requireView().let { root ->
        fun find(v: View): View? = if (v is android.widget.TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (generateSequence(find(root)) { it.parent as? View }.first { it.hasOnClickListeners() }).performClick()
    }
    private val nav get() = NavHostFragment.findNavController(home)
    private fun current() = (home.requireActivity().supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment
    /** The destinations of other issues' screens open a plain fragment here. */
    private fun stand(vararg ids: Int) = ids.forEach { (nav.graph.findNode(it) as FragmentNavigator.Destination).setClassName(Fragment::class.java.name) }
    private fun refresh(layout: SwipeRefreshLayout) =
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()

    @Test
    fun selectListsAndLockedProfileOffersBuy() {
        stand(R.id.subscriptionFragment)
        val select = open(1)
        assertTrue(shown(select, "Simran, 30"))
        tap(select, "Meera, 27")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
        assertEquals("select_tab", nav.currentBackStackEntry!!.arguments!!.getString("bought_from"))
    }

    @Test
    fun selectSubscribedOpensProfile() {
        home.homeViewModel.hasSubscription = true
        tap(open(1).also { assertTrue(shown(it, "Zoya, 25")) }, "Zoya, 25")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.viewProfileFragment })
        assertEquals("u3", nav.currentBackStackEntry!!.arguments!!.getString("refId"))
    }

    @Test
    fun selectSearchFiltersAndReset() {
        val select = open(1) as SelectFragment
        assertTrue(shown(select, "Anne, 28"))
        select.requireView().findViewById<View>(R.id.search_button).performClick()
        assertTrue(AppRun.await { select.selectBottomSheetDialog.view != null })
        val sheet = select.selectBottomSheetDialog.requireView()
        mapOf(R.id.age_from to "24", R.id.age_to to "28", R.id.min_height to "60", R.id.max_height to "63").forEach { (id, v) -> sheet.findViewById<EditText>(id).setText(v) }
        sheet.findViewById<Spinner>(R.id.faith_spinner).setSelection(4)
        sheet.findViewById<View>(R.id.apply_button).performClick()
        assertTrue(AppRun.await { AppRun.texts(select.requireView()).let { "Anne, 28" in it && "Zoya, 25" !in it && "Meera, 27" !in it } })
        select.requireView().findViewById<View>(R.id.search_button).performClick()
        assertTrue(AppRun.await { select.selectBottomSheetDialog.view != null })
        select.selectBottomSheetDialog.requireView().findViewById<View>(R.id.reset_button).performClick()
        assertTrue(shown(select, "Meera, 27"))
    }

    @Test
    fun selectPagesOnScrollAndStopsAtTheEnd() {
        backend.pageSize = 2
        val select = open(1) as SelectFragment
        assertTrue(shown(select, "Zoya, 25"))
        val rv = select.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.select_rv)
        assertTrue(AppRun.await { rv.scrollBy(0, 2000); home.homeViewModel.selectResponse!!.users.size == 4 })
        assertTrue(AppRun.await { rv.scrollBy(0, 2000); rv.adapter!!.itemCount == 5 })
        refresh(select.requireView().findViewById(R.id.swipe_refresh))
        assertTrue(AppRun.await { home.homeViewModel.selectResponse!!.users.size == 2 })
    }

    @Test
    fun upgradePlanChoiceAfterTheSubscriptionScreenWasClosed() {
        tap(open(1).also { assertTrue(shown(it, "Know more")) }, "Know more")
        assertTrue(AppRun.await { (current() as? SubscriptionFragment)?.view != null })
        (current() as SubscriptionFragment).binding.close.performClick()
        assertTrue(AppRun.await { home.view != null })
        tap(open(4).also { assertTrue(shown(it, "Upgrade")) }, "Upgrade")
        assertTrue(AppRun.await { (current() as? UpgradeSubscriptionFragment)?.view?.let { "1 month  ₹ 4999" in AppRun.texts(it) } == true })
        val upgrade = current() as UpgradeSubscriptionFragment
        upgrade.binding.plans.check(2)
        upgrade.binding.plans.check(1)
        upgrade.binding.buy.performClick()
        // no earlier gateway: the page reopens to pay at once; nothing is paid
        assertTrue(AppRun.await { (current() as? UpgradeSubscriptionFragment)?.isFromSelectButtonClick == true })
        assertFalse(upgrade.homeViewModel.hasPurchased)
    }

    @Test
    fun likesLockedOffersBuy() {
        stand(R.id.subscriptionFragment)
        val likes = open(2)
        assertTrue(shown(likes, "2 people like you"))
        tap(likes, "See who likes you")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.subscriptionFragment })
        assertEquals("likes_tab", nav.currentBackStackEntry!!.arguments!!.getString("bought_from"))
    }

    @Test
    fun likesPageRefreshScrollTopAndOpenProfile() {
        val likes = open(2) as InvitesFragment
        assertTrue(shown(likes, "2 people like you"))
        backend.pageSize = 1
        likes.invitesViewModel.isSubscribed = true
        val b = likes.binding!!
        refresh(b.swipeRefreshLayout)
        assertTrue(shown(likes, "1 people like you"))
        InvitesScrollListener(InvitesFragment.SCROLL_TOP_THRESHOLD, likes).onScrollChange(b.scrollView, 0, b.contentContainer.height - b.scrollView.bottom, 0, 0)
        assertTrue(shown(likes, "2 people like you"))
        InvitesScrollListener(InvitesFragment.SCROLL_TOP_THRESHOLD, likes).onScrollChange(b.scrollView, 0, 500, 0, 0)
        assertEquals(View.VISIBLE, b.scrollToTopButton.visibility)
        b.scrollToTopButton.performClick()
        assertEquals(0, b.scrollView.scrollY)
        tap(likes, "Meera, 27")
        assertTrue(AppRun.await { nav.currentDestination?.id == R.id.viewProfileFragment })
    }

    @Test
    fun menuRowsAndUpgrade() {
        stand(R.id.upgradeSubscriptionFragment, R.id.preferencesFragment, R.id.helpCenterFragment, R.id.manageSubscriptionFragment, R.id.editProfileFragment)
        for ((row, id) in listOf("Edit profile" to R.id.editProfileFragment, "Preferences" to R.id.preferencesFragment,
                "Help center" to R.id.helpCenterFragment, "Subscriptions" to R.id.manageSubscriptionFragment, "Upgrade" to R.id.upgradeSubscriptionFragment)) {
            val menu = open(4) as HomeFragment2
            assertTrue(shown(menu, row))
            tap(menu, row)
            assertTrue(row, AppRun.await { nav.currentDestination?.id == id })
            if (row == "Upgrade") assertEquals("menu_tab", nav.currentBackStackEntry!!.arguments!!.getString("bought_from"))
            nav.popBackStack()
            assertTrue(AppRun.await { home.view != null })
        }
    }
}
