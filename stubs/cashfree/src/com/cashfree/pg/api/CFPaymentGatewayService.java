// Stand-in for the Cashfree Payment Gateway SDK (com.cashfree.pg:api 2.x): no payment can be made
// here, so every checkout ends unpaid: the callback hears onPaymentFailure (cancelled) for the order.
package com.cashfree.pg.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.cashfree.pg.core.api.callback.CFCheckoutResponseCallback;
import com.cashfree.pg.core.api.utils.CFErrorResponse;
import com.cashfree.pg.ui.api.CFDropCheckoutPayment;

public class CFPaymentGatewayService {
    private static final CFPaymentGatewayService INSTANCE = new CFPaymentGatewayService();
    private CFCheckoutResponseCallback callback;

    public static CFPaymentGatewayService getInstance() {
        return INSTANCE;
    }

    public void setCheckoutCallback(CFCheckoutResponseCallback callback) {
        this.callback = callback;
    }

    public void doPayment(Context context, CFDropCheckoutPayment payment) {
        CFCheckoutResponseCallback target = callback;
        String orderId = payment.getCfSession().getOrderId();
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    target.onPaymentFailure(new CFErrorResponse("Payment cancelled by the user"), orderId));
        }
    }
}
