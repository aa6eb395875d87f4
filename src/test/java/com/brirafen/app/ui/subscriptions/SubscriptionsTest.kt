/*
 * Tests the subscription purchase screens: the tier tabs and their pages, the position-to-page
 * mapping, a "cashfree" checkout, Play Billing outside India, extra notes and the upgrade flows.
 * Each test logs in and launches. open navigates with a bundle and waits until a fragment other
 * than HomeFragment is primary and has a view. page waits until the tab fragment tagged "f<index>"
 * shows more than two texts. Every purchase ends unpaid, so the tests check the orders the backend
 * recorded and the purchase flags on the fragments and on HomeViewModel.
 */
package com.brirafen.app.ui.subscriptions

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.analytics.BillingManager
import app.analytics.ProductDetailsListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SubscriptionsTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: SplashActivity
    private lateinit var nav: NavController

    @Before
    fun start() { backend = AppRun.startBackend() }

    @After
    fun stop() = backend.stop()

    /**
     * The default number is used by most tests. The Play test passes a +1 number to leave India.
     */
    private fun launch(phone: String = "+919876500001") {
        AppRun.logIn(backend, phone)
        AppRun.launch().let { activity = it.first; nav = it.second }
    }

    /**
     * The cast to T is unchecked, so a wrong type surfaces only where the caller uses the result.
     */
    private fun <T : Fragment> open(action: Int, vararg args: Pair<String, Any?>): T {
        nav.navigate(action, bundleOf(*args))
        var screen: Fragment? = null
        assertTrue(AppRun.await {
            screen = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment
            // HomeFragment is skipped because it can still be primary just after navigate, before
            // the new destination takes over.
            screen?.view != null && screen?.javaClass?.simpleName != "HomeFragment"
        })
        @Suppress("UNCHECKED_CAST") return screen as T
    }

    private fun subscriptions(position: Int) =
        open<SubscriptionFragment>(R.id.buy_subscription, "position" to position, "bought_from" to "likes_tab")

    private fun page(screen: SubscriptionFragment, index: Int): PaymentPageFragment {
        var page: PaymentPageFragment? = null
        assertTrue(AppRun.await {
            // ViewPager2's FragmentStateAdapter tags each page fragment "f" plus its item id,
            // which here is the index.
            page = screen.childFragmentManager.findFragmentByTag("f$index") as PaymentPageFragment?
            page?.view?.let { AppRun.texts(it).size > 2 } == true
        })
        return page!!
    }

    private fun texts() = AppRun.texts(activity.window.decorView)

    @Test
    fun plansShowOnEachTierTabAndTabsSwitchPlans() {
        launch()
        val screen = subscriptions(1)
        assertEquals(1, screen.binding.viewPager.currentItem)
        val premium = AppRun.texts(page(screen, 1).requireView())
        // Plan labels put two spaces between the duration and the price.
        assertTrue(premium.toString(), premium.containsAll(listOf("Premium", "See who likes you", "1 month  ₹ 999", "3 months  ₹ 2697")))
        AppRun.screenshot(screen.requireView(), File("target/subscriptions-premium.png"))
        screen.binding.tabLayout.getTabAt(2)!!.select()
        assertTrue(AppRun.texts(page(screen, 2).requireView()).containsAll(listOf("Select", "6 months  ₹ 23995")))
        // Selecting the third tab switches the screen's plan flags away from Premium to Select.
        assertFalse(screen.isPremiumPlan)
        assertTrue(screen.isSelectPlans)
        // The Select theme is black: the tab titles and the page's title, plans and perks are light; Premium's are dark again.
        val select = page(screen, 2).binding
        // Collects the page title, every plan view and each perk row's title view. Every one is
        // later cast to TextView.
        val texts = listOf(select.title) + select.plans.children + select.perksList.children.map { it.findViewById<TextView>(R.id.title) }
        // Checking childCount > 0 keeps all{} from passing on an empty perks list.
        assertTrue(select.perksList.childCount > 0 && texts.all { (it as TextView).currentTextColor == Color.WHITE } && screen.binding.tabLayout.tabTextColors!!.defaultColor == Color.WHITE)
        screen.binding.tabLayout.getTabAt(1)!!.select()
        assertEquals(Color.BLACK, page(screen, 1).binding.title.currentTextColor)
        assertEquals(Color.BLACK, screen.binding.tabLayout.tabTextColors!!.defaultColor)
    }

    @Test
    fun eachPositionOpensItsPage() {
        launch()
        // Without the Plus tab counted from the end: 0 opens Select, 1 Premium, 2 (and more) Plus.
        for ((position, item) in listOf(0 to 2, 1 to 1, 2 to 0)) {
            assertEquals(item, subscriptions(position).binding.viewPager.currentItem)
            // Popping returns to the start, so each position opens from the same place.
            nav.popBackStack()
        }
    }

    @Test
    fun cashfreeCheckoutEndsUnpaid() {
        launch()
        // Position 2 opens item 0, the Plus page.
        val plus = page(subscriptions(2), 0) as PlusSubscriptionFragment
        plus.binding.buy.performClick()
        // Waits for the order to be recorded and for the page to leave its processing state before
        // checking the flags.
        assertTrue(AppRun.await { backend.state.orders.isNotEmpty() && !plus.isProcessing })
        assertEquals("plus_1m", backend.state.orders.values.single())
        assertFalse(plus.isPurchased)
        assertFalse(plus.homeViewModel.hasPurchased)
        // The backend confirms no order: a returned order id shows its refusal.
        plus.homeViewModel.paymentCallbacks.onSuccess(backend.state.orders.keys.single())
        assertTrue(AppRun.await { texts().any { it.endsWith("was not completed") } })
        assertFalse(plus.isPurchased)
    }

    @Test
    fun playPurchasesOutsideIndiaAreCancelledAndStayUnpaid() {
        launch("+12065550142")
        val screen = subscriptions(1)
        // Play lists the catalog's products of the shown plans; Continue opens Play's sheet for the chosen one.
        assertTrue(AppRun.await { screen.skuDetails?.map { it.productId } == listOf("premium_1m", "premium_3m", "premium_6m") })
        // cancelled is the cumulative count of "PurchaseListenerError" logs expected after this
        // purchase, so it goes 1 and then 2.
        fun buy(page: PlusSubscriptionFragment, plan: Int, product: String, cancelled: Int) {
            page.binding.plans.check(plan)
            // The chosen plan's position in skuDetails must name the expected product before
            // Continue is pressed.
            assertTrue(AppRun.await { screen.skuDetails?.getOrNull(page.selected)?.productId == product })
            page.binding.buy.performClick()
            assertTrue(AppRun.await { ShadowLog.getLogsForTag("PurchaseListenerError").size == cancelled })
        }
        val premium = page(screen, 1) as PlusSubscriptionFragment
        // Plan 3 on the Premium page selects "premium_6m".
        buy(premium, 3, "premium_6m", 1)
        screen.binding.tabLayout.getTabAt(0)!!.select()
        val plus = page(screen, 0) as PlusSubscriptionFragment
        // Plan 2 on the Plus page selects "plus_3m".
        buy(plus, 2, "plus_3m", 2)
        // Both sheets were cancelled: no purchase, nothing sent to the backend, no "unavailable" message.
        assertEquals("The purchase was cancelled", ShadowLog.getLogsForTag("PurchaseListenerError").last().msg)
        assertFalse(activity.getString(R.string.subs_play_unavailable) in texts())
        assertTrue(BillingManager.purchases!!.isEmpty() && backend.state.orders.isEmpty())
        assertFalse(premium.isPurchased || plus.isPurchased || plus.homeViewModel.hasPurchased)
        // Play answers the products in its own order; each plan gets the details of its own id.
        val details = screen.skuDetails!!
        // The answer lists the third entry and then the first, each of whose ids the next line
        // names. skuDetails ends up in plan order: plus_1m, then plus_6m.
        ProductDetailsListener.INSTANCE.onProductDetailsResponse(BillingResult(BillingClient.BillingResponseCode.OK, ""), listOf(details[2], details[0]))
        assertEquals(listOf("plus_1m", "plus_6m"), screen.skuDetails!!.map { it.productId })
        nav.popBackStack()
        nav.navigate(R.id.start_manage_subscription)
        // The restore view is looked up through the activity because the manage screen is opened
        // by an action, not through open.
        assertTrue(AppRun.await { activity.findViewById<View>(R.id.textviewRestore) != null })
        activity.findViewById<View>(R.id.textviewRestore).performClick()
        assertTrue(AppRun.await { "No active purchase to restore" in texts() })
        val home = plus.homeViewModel
        // None of the membership flags was set by the cancelled or unpaid attempts.
        assertFalse(home.hasSubscription || home.isPlusUser || home.isPremiumUser || home.isSelectUser)
    }

    @Test
    fun extraNotesShowAndBuyingEndsUnpaid() {
        launch()
        // This screen takes its origin under the key "brought_from".
        val notes = open<BuyExtraNotesFragment>(R.id.start_buy_extra_notes, "brought_from" to "view_profile")
        assertTrue(AppRun.await { AppRun.texts(notes.requireView()).containsAll(listOf("5 notes  ₹ 199", "15 notes  ₹ 499")) })
        // Plan 2 is the 15-notes option, as the order awaited next ("notes_15") shows.
        notes.binding.plans.check(2)
        notes.binding.buy.performClick()
        assertTrue(AppRun.await { backend.state.orders.values.singleOrNull() == "notes_15" && !notes.isProcessing })
        // An unpaid purchase leaves the notes screen in place.
        assertEquals(R.id.buyExtraNotesFragment, nav.currentDestination?.id)
    }

    @Test
    fun upgradeFlowsOpenAndEndUnpaid() {
        launch()
        val upgrade = open<UpgradeSubscriptionFragment>(R.id.upgrade_subscription, "isFromSelectButtonClick" to false, "bought_from" to "menu")
        // "1 month  ₹ 4999" is the Select price shown once the plans have loaded.
        assertTrue(AppRun.await { "1 month  ₹ 4999" in AppRun.texts(upgrade.requireView()) })
        // No earlier gateway: the screen reopens as from a Select button, which pays at once.
        upgrade.binding.buy.performClick()
        var reopened: UpgradeSubscriptionFragment? = null
        assertTrue(AppRun.await {
            reopened = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
                .childFragmentManager.primaryNavigationFragment as? UpgradeSubscriptionFragment
            // !== requires a new fragment instance, and isFromSelectButtonClick must now be true.
            reopened !== upgrade && reopened?.view != null && reopened!!.isFromSelectButtonClick
        })
        // This only waits for content. Its result is not asserted, and the buy click follows
        // either way.
        AppRun.await { AppRun.texts(reopened!!.requireView()).size > 2 }
        reopened!!.binding.buy.performClick()
        assertTrue(AppRun.await { backend.state.orders.values.singleOrNull() == "select_1m" && !reopened!!.isProcessing })
        nav.popBackStack()
        // A member counted as Premium gets the Plus-to-Premium and Plus-to-Select pages.
        upgrade.homeViewModel.isPremiumUser = true
        val screen = subscriptions(1)
        val toPremium = page(screen, 1) as UpgradePlusToPremiumFragment
        toPremium.binding.buy.performClick()
        // Counts "premium_1m" orders so that exactly one was created by this click.
        assertTrue(AppRun.await { backend.state.orders.values.count { it == "premium_1m" } == 1 && !toPremium.isProcessing })
        screen.binding.tabLayout.getTabAt(2)!!.select()
        assertTrue(page(screen, 2) is UpgradePlusToSelectFragment)
        assertFalse(toPremium.homeViewModel.hasPurchased)
    }
}
