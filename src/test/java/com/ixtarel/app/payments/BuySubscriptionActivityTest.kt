/*
 * Checks the two paywalls against the backend stub: the subscription plans opened from a locked
 * filter, and the extra notes opened from a like when no invites are left. opened waits for a
 * launch made for a result, checks the target class and builds that screen. cashfreeEndsUnpaid
 * returns the Cashfree screen's own result and expects a "not completed" toast while the screen
 * stays open. Both tests log in and store the token before building the screen that leads to the
 * paywall.
 */
package com.ixtarel.app.payments

import android.content.Intent
import android.view.ViewGroup
import android.widget.ListView
import androidx.recyclerview.widget.RecyclerView
import com.gocashfree.cashfreesdk.CFPaymentActivity
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.preferences.PreferenceActivity
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.restapi.SessionCleaner
import com.ixtarel.app.yourLikes.YourLikesActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import stubs.backend.obj

@RunWith(RobolectricTestRunner::class)
class BuySubscriptionActivityTest {
    private val backend: BackendServer = AppRun.startBackend()

    @After
    fun stop() = backend.stop()

    /** The screen the activity started for a result, started in turn. */
    private inline fun <reified T : BaseActivity> opened(from: BaseActivity): T {
        // Peeking first waits without consuming, so the next line still finds the intent.
        assertTrue(AppRun.await { shadowOf(from).peekNextStartedActivityForResult() != null })
        val intent = shadowOf(from).nextStartedActivityForResult.intent
        assertEquals(T::class.java.name, intent.component!!.className)
        // Because T is reified, its class can be used both to check the intent's target and to
        // build the screen.
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /** Cashfree: the order is made, the payment screen answers unpaid, the server refuses it. */
    private fun cashfreeEndsUnpaid(activity: BaseActivity) {
        assertTrue(AppRun.await { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val pay = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CFPaymentActivity::class.java.name, pay.component!!.className)
        val payScreen = Robolectric.buildActivity(CFPaymentActivity::class.java, pay).setup().get()
        // Whatever result the payment screen holds after setup is returned unchanged as the
        // payment outcome.
        shadowOf(activity).receiveResult(pay, shadowOf(payScreen).resultCode, shadowOf(payScreen).resultIntent)
        assertTrue(AppRun.await { ShadowToast.getTextOfLatestToast()?.contains("not completed") == true })
        // The screen must stay open after the refused payment so another plan can be chosen.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun lockedFilterOpensPlayPlansAndEveryPurchaseEndsUnpaid() {
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, "+919876500001"))
        // Preferences are fetched synchronously with blockingFirst into the static field before
        // the screen is built.
        PreferencesModel.preferencesModel1 = SessionCleaner.restApi()!!.getPreferences().blockingFirst()
        val preferences = Robolectric.buildActivity(PreferenceActivity::class.java, Intent()).setup().get()
        // The height filter is locked: the paywall takes the backend's plans and Play's prices for them.
        preferences.binding!!.heightRow.performClick()
        val activity = opened<BuySubscriptionActivity>(preferences)
        val b = activity.binding!!
        // The three plan labels must appear in this order.
        assertEquals(listOf("1 Month - ₹ 549", "3 Months - ₹ 1399", "6 Months - ₹ 2599"),
            listOf(b.paymentItemOne, b.paymentItemTwo, b.paymentItemThree).map { it.text.text.toString() })
        assertTrue(AppRun.texts(b.listParent).contains("See who likes you"))

        // Play: each purchase sheet is cancelled, so nothing is verified and the plans stay open.
        for (item in listOf(b.paymentItemThree, b.paymentItemOne)) {
            item.root.performClick()
            b.buyButton.performClick()
            // Idling the main looper after each attempt lets queued work finish before the next
            // plan is tried.
            ShadowLooper.idleMainLooper()
        }
        // Over both cancelled purchases no toast appears and HAS_SUBSCRIPTION stays false.
        assertEquals(0, ShadowToast.shownToastCount())
        assertFalse(activity.isFinishing || PreferenceStore.getInstance().getBoolean("HAS_SUBSCRIPTION", false))

        // The separate purchase button takes the Cashfree route.
        b.purchaseButton.performClick()
        cashfreeEndsUnpaid(activity)
    }

    @Test
    fun extraNotesForAnEarlierLikeEndUnpaid() {
        val token = AppRun.logIn(backend, "+919811100002")
        PreferenceStore.getInstance().putString("AUTH_TOKEN", token)
        // The token leads to an account id and then the account; !! fails if either is unknown.
        val me = backend.state.accounts[backend.state.tokens[token]]!!
        me.offersExtraNotes = true
        // An earlier like to account 2 gives the likes list its single row.
        backend.state.like(me, backend.state.accounts[2]!!, obj("invitation_type" to "like"))
        val likes = Robolectric.buildActivity(YourLikesActivity::class.java, Intent().putExtra("IS_PASSED_LIST", false)).setup().get()
        val rows = likes.findViewById<RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.await { rows.childCount == 1 })
        // A second note to Meera with no invites left: the extra notes on sale, their Play prices loaded.
        rows.getChildAt(0).findViewById<android.view.View>(R.id.like_button).performClick()
        val notes = opened<BuyExtraNotesActivity>(likes)
        // The list is reached as the first child of the content view's first child, so this
        // depends on that layout nesting.
        val list = (notes.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0) as ListView
        assertTrue(AppRun.await { AppRun.texts(list) == listOf("5 notes - Rs 200", "10 notes - Rs 400", "20 notes - Rs 800") })
        // Position 1 is "10 notes - Rs 400".
        list.performItemClick(list.getChildAt(1), 1, 0)
        cashfreeEndsUnpaid(notes)
    }
}
