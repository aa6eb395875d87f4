/*
 * Builds and launches the Cashfree drop-in checkout for an order whose payment session id the
 * caller already holds. A session built from the environment, session id and order id is combined
 * with a component offering card, UPI, wallet and net banking, and with a theme, into one
 * drop-checkout request that goes to the gateway service with the calling context. Any exception
 * while building or starting it is logged and swallowed, so this call gives the caller no failure
 * signal.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context

import com.ixtarel.app.R
import com.cashfree.pg.core.api.CFSession
import com.cashfree.pg.core.api.CFSession.CFSessionBuilder
import com.cashfree.pg.core.api.CFTheme.CFThemeBuilder
import com.cashfree.pg.ui.api.CFDropCheckoutPayment
import com.cashfree.pg.ui.api.CFPaymentComponent.CFPaymentComponentBuilder
import com.cashfree.pg.ui.api.CFPaymentComponent.CFPaymentModes

object PaymentLauncher {
    /**
     * ResourceType is suppressed because color resource ids are passed to getString, which returns
     * the accent color in string form for the theme builder.
     */
    @SuppressLint("ResourceType")
    fun startPayment(
        context: Context,
        environment: CFSession.Environment,
        sessionId: String,
        orderId: String
    ) {
        try {
            val cfSession = CFSessionBuilder().setEnvironment(environment)
                .setPaymentSessionID(sessionId)
                .setOrderId(orderId)
                .build()
            val cfPaymentComponent = CFPaymentComponentBuilder()
                .add(CFPaymentModes.CARD)
                .add(CFPaymentModes.UPI)
                .add(CFPaymentModes.WALLET)
                .add(CFPaymentModes.NB)
                .build()

            val cfTheme = CFThemeBuilder()
                .setNavigationBarBackgroundColor(context.getString(R.color.colorAccent))
                .setNavigationBarTextColor("#000000")
                .setButtonBackgroundColor(context.getString(R.color.colorAccent))
                .setButtonTextColor("#000000")
                .setPrimaryTextColor("#000000")
                .setSecondaryTextColor("#000000")
                .build()

            val cfDropCheckoutPayment: CFDropCheckoutPayment = CFDropCheckoutPayment.CFDropCheckoutPaymentBuilder()
                .setSession(cfSession)
                .setCFUIPaymentModes(cfPaymentComponent)
                .setCFNativeCheckoutUITheme(cfTheme)
                .build()
            com.cashfree.pg.api.CFPaymentGatewayService.getInstance().doPayment(context, cfDropCheckoutPayment)

        } catch (e: java.lang.Exception) {
            UiUtils.logException(e)
            e.printStackTrace()
        }

    }
}
