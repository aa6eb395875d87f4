/*
 * Tests the PhonePe payment screen and the manage-subscription screen against a fresh stub
 * backend. Most tests log in with one account and launch, then open the screen directly with
 * Premium package arguments and bind its views. payByUpiId drives the UPI-id path: verify, wait
 * for the "phonepe_2" order, return to the app with that order's id, then wait for the mandate and
 * the processing layout. The backend's per-mandate poll counter shows whether status polling runs.
 * Virtual time is stepped with idleFor on the main looper.
 */
package com.brirafen.app.ui.subscriptions

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.brirafen.app.ui.home.menu.ManageSubscriptionFragment
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.brirafen.app.viewmodels.HomeViewModel
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import databinding.FragmentManageSubscriptionBinding
import databinding.FragmentPhonePeBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import stubs.backend.BackendState
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhonePeTest {
    private lateinit var backend: BackendServer
    /**
     * activity and nav are lateinit and are set only when a test launches, so screen() and the
     * helpers must not run before that.
     */
    private lateinit var activity: SplashActivity
    private lateinit var nav: NavController

    @Before
    fun start() { backend = AppRun.startBackend() }

    @After
    fun stop() = backend.stop()

    private fun launch() {
        AppRun.logIn(backend, "+919876500002")
        AppRun.launch().let { activity = it.first; nav = it.second }
    }

    /**
     * Returns null while no destination fragment is primary.
     */
    private fun screen(): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /** Opens PhonePe for the Premium package and returns its views. */
    private fun phonePe(gateway: String = "cashfree"): FragmentPhonePeBinding {
        // Package 2 at 999 stands for Premium. The gateway defaults to "cashfree", and
        // cardEndsUnpaid reopens the screen with "phonepe" to compare.
        nav.navigate(R.id.phonePeFragment, bundleOf("source" to 0, "bought_from" to "menu", "package_id" to 2,
            "amount" to 999, "price" to "999", "payment_gateway" to gateway))
        // Waits for both the fragment type and its view, because binding needs the inflated view.
        assertTrue(AppRun.await { screen() is PhonePeFragment && screen()!!.view != null })
        return FragmentPhonePeBinding.bind(screen()!!.requireView())
    }

    private fun texts() = AppRun.texts(activity.window.decorView)

    private fun click(root: View, id: Int) = root.findViewById<View>(id).performClick()

    /** The view of a sheet or dialog the screen shows (its own window). */
    private fun sheet(tag: String): View {
        var view: View? = null
        // The lookup is repeated inside the loop because the sheet fragment is added
        // asynchronously. The last non-null view found is kept for the return.
        assertTrue(AppRun.await { view = screen()?.childFragmentManager?.findFragmentByTag(tag)?.view; view != null })
        return view!!
    }

    /** Enters a UPI id and pays; the payment page returns to the app with the order's id, and a mandate is made. */
    private fun payByUpiId(b: FragmentPhonePeBinding): String {
        b.layoutEnterUpiId.performClick()
        // Any non-empty UPI id is expected to enable Verify, which the next line asserts without
        // waiting.
        b.enterUpiId.setText("name@bank")
        assertTrue(b.buttonVerifyUpi.isEnabled)
        b.buttonVerifyUpi.performClick()
        // backend.state.orders maps order ids to the product each order was made for, so
        // "phonepe_2" appearing means the screen created its order.
        assertTrue(AppRun.await { backend.state.orders.containsValue("phonepe_2") })
        // single() requires that this is the only order, which holds on a fresh backend.
        val order = backend.state.orders.keys.single()
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("app://payment")).putExtra("android.intent.extra.ORDER_ID", order))
        assertTrue(AppRun.await { backend.state.mandates.isNotEmpty() && b.layoutPaymentProcessing.visibility == View.VISIBLE })
        // The mandate's key is the subscription id that later tests look for in the UPI URI and
        // the poll counts.
        return backend.state.mandates.keys.single()
    }

    @Test
    fun upiAppChoiceOpensTheAppForTheMandate() {
        // A fake app registered for VIEW intents with the upi scheme, so the screen has an
        // installed UPI app to list in its mandate choices.
        val app = ComponentName("com.upi.bank", "com.upi.bank.Mandate")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(app)
            addIntentFilterForActivity(app, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("upi") })
        }
        launch()
        val b = phonePe()
        assertEquals(View.VISIBLE, b.layoutMandateUpiApps.visibility)
        b.upiAppsContainer.getChildAt(0).performClick()
        click(sheet("Open UPI app bottom sheet dialog"), R.id.buttonOpenUpiApp)
        // The shadow records started intents, and this call takes the next one. It is the intent
        // the sheet's button sent to the chosen app.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals("upi://mandate", opened.dataString)
        assertEquals("com.upi.bank", opened.`package`)
    }

    @Test
    fun upiIdMakesAMandateAndItsPollEvery10sReportsNotPaid() {
        launch()
        val b = phonePe()
        val sub = payByUpiId(b)
        val upi = shadowOf(activity).nextStartedActivity
        // The UPI intent must be a mandate URI that carries the subscription id just created.
        assertTrue(upi.dataString!!.startsWith("upi://mandate?") && upi.dataString!!.contains(sub))
        // Back from the UPI app (nothing paid): the status is polled at once and every 10 s.
        shadowOf(activity).receiveResult(upi, Activity.RESULT_CANCELED, null)
        assertTrue(AppRun.await { b.textviewPaymentStatus.text == "Payment\npending" })
        // Exactly one poll has run by now, the immediate one made on return.
        assertEquals(1, backend.state.mandates[sub]!!.polls)
        // Advancing the looper clock by 10 s releases the next scheduled poll, so the count is
        // awaited to reach 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(AppRun.await { backend.state.mandates[sub]!!.polls == 2 })
        assertEquals(View.GONE, b.layoutPaymentSuccess.visibility)
        AppRun.screenshot(b.root, File("target/phonepe-pending.png"))
    }

    @Test
    fun cardEndsUnpaid() {
        launch()
        val b = phonePe()
        b.layoutCard.performClick()
        // The card option also creates the "phonepe_2" order before leaving for the payment page.
        assertTrue(AppRun.await { backend.state.orders.containsValue("phonepe_2") })
        // The payment page returns without an order: nothing is made or paid, the options stay.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, Intent(Intent.ACTION_VIEW, Uri.parse("app://payment")))
        // The main looper is drained once, because the checks that follow are plain asserts and do
        // not wait.
        ShadowLooper.idleMainLooper()
        assertTrue(backend.state.mandates.isEmpty())
        assertEquals(View.VISIBLE, b.layoutPayOptions.visibility)
        // Reopened with gateway "phonepe", the card option is not visible.
        assertFalse(phonePe("phonepe").layoutCard.visibility == View.VISIBLE)
    }

    @Test
    fun cancelWhileProcessingStopsThePoll() {
        launch()
        val b = phonePe()
        val sub = payByUpiId(b)
        // Back while a payment is processing asks for confirmation in a sheet instead of leaving
        // the screen.
        b.backButton.performClick()
        click(sheet("Cancel Transaction bottom sheet dialog"), R.id.buttonCancelTransaction)
        assertTrue(AppRun.await { b.layoutEnterUpi.visibility == View.VISIBLE && b.enterUpiId.text.isEmpty() })
        // 20 s of virtual time would span two 10 s poll periods. The count staying 0 shows that no
        // poll was scheduled after the cancel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(0, backend.state.mandates[sub]!!.polls)
    }

    private fun manage(): FragmentManageSubscriptionBinding {
        nav.navigate(R.id.start_manage_subscription)
        assertTrue(AppRun.await { screen() is ManageSubscriptionFragment && screen()!!.view != null })
        return FragmentManageSubscriptionBinding.bind(screen()!!.requireView())
    }

    @Test
    fun restoreFindsNothingToRestore() {
        launch()
        val m = manage()
        // This account has no mandate, so the cancel option is hidden.
        assertEquals(View.GONE, m.textviewCancelSub.visibility)
        m.textviewRestore.performClick()
        assertTrue(AppRun.await { "No active purchase to restore" in texts() && m.progressLayout.visibility == View.GONE })
    }

    @Test
    fun cancelAsksAndIsSent() {
        // An account whose AutoPay mandate was made earlier (never paid).
        val account = backend.state.tokens[AppRun.logIn(backend, "+919876500003")]!!
        // The mandate is seeded straight into backend state before launch, so the app finds an
        // AutoPay subscription to cancel.
        backend.state.mandates["sub_earlier"] = BackendState.Mandate(account, "order_earlier")
        // Sets the fields directly because launch() would log in with a different account.
        AppRun.launch().let { activity = it.first; nav = it.second }
        val m = manage()
        m.textviewCancelSub.performClick()
        val dialog = sheet("Cancel subscription dialog")
        assertTrue("Cancel your AutoPay mandate?" in AppRun.texts(dialog))
        click(dialog, R.id.dialog_confirm)
        // Confirming must delete the mandate on the backend and show the cancellation text.
        assertTrue(AppRun.await { backend.state.mandates.isEmpty() && "Subscription cancelled" in texts() })
        // ViewModelProvider(activity) returns the activity-scoped HomeViewModel, so this reads the
        // same profile info the screens updated.
        assertFalse(ViewModelProvider(activity)[HomeViewModel::class.java].ownInfo!!.is_phonepe_sub_active)
    }
}
