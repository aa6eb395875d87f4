package com.ixtarel.app.payments

import android.content.Intent
import com.android.billingclient.api.SkuDetails
import com.gocashfree.cashfreesdk.CFPaymentActivity
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.models.entities.PaymentMessage
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.restapi.SessionCleaner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class BuySubscriptionActivityTest {
    private val backend: BackendServer = AppRun.startBackend()

    @After
    fun stop() = backend.stop()

    @Test
    fun threePlansShowAndPlayAndCashfreeEndUnpaid() {
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, "+919876500001"))
        val plans = SessionCleaner.restApi()!!.getPaymentPlans().blockingFirst()
        // Play's price entries, as the Play query would cache them
        AppApplication.skuDetailsList = listOf(1, 3, 6).map {
            SkuDetails("""{"productId":"plus_$it","type":"subs","price":"₹${449 * it}","price_amount_micros":${449_000_000L * it},"price_currency_code":"INR","title":"Plus","description":""}""")
        }
        val intent = Intent().putParcelableArrayListExtra("SUBSCRIPTION_LIST", plans.getSubscriptionresponse()!!.getCashfreePlans())
            .putParcelableArrayListExtra("SUBSCRIPTION_MESSAGE_LIST", plans.getConstantText()!!.getSubscriptionMessageList() as ArrayList<PaymentMessage>)
            .putExtra("IS_INDIAN", plans.isIsIndian())
        val activity = Robolectric.buildActivity(BuySubscriptionActivity::class.java, intent).setup().get()
        val b = activity.binding!!
        assertEquals(listOf("1 Month - ₹ 449", "3 Months - ₹ 1347", "6 Months - ₹ 2694"),
            listOf(b.paymentItemOne, b.paymentItemTwo, b.paymentItemThree).map { it.text.text.toString() })
        assertTrue(AppRun.texts(b.listParent).contains("See who likes you"))

        // Play: no Play Store here, the flow never returns a purchase
        b.paymentItemThree.root.performClick()
        b.buyButton.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(activity.isFinishing)

        // Cashfree: the order is made, the payment screen answers unpaid, the server refuses it
        b.purchaseButton.performClick()
        assertTrue(AppRun.await { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val pay = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(CFPaymentActivity::class.java.name, pay.component!!.className)
        val payScreen = Robolectric.buildActivity(CFPaymentActivity::class.java, pay).setup().get()
        shadowOf(activity).receiveResult(pay, shadowOf(payScreen).resultCode, shadowOf(payScreen).resultIntent)
        assertTrue(AppRun.await { ShadowToast.getTextOfLatestToast()?.contains("not completed") == true })
        assertFalse(activity.isFinishing)
    }
}
