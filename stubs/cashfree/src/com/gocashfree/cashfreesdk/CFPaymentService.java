// Stand-in for the legacy Cashfree SDK (com.cashfree.pg:android-sdk): no payment can be made here, so
// every payment ends unpaid: CFPaymentActivity answers REQ_CODE at once with txStatus CANCELLED.
// CFPaymentActivity must be declared in the app's manifest.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import java.util.Map;

public class CFPaymentService {
    public static final int REQ_CODE = 4242;
    private static final CFPaymentService INSTANCE = new CFPaymentService();

    public static CFPaymentService getCFPaymentServiceInstance() {
        return INSTANCE;
    }

    public void doPayment(Activity activity, Map<String, String> params, String token, String stage,
                          String color1, String color2, boolean hideOrderId) {
        activity.startActivityForResult(new Intent(activity, CFPaymentActivity.class)
                .putExtra("orderId", params.get("orderId")), REQ_CODE);
    }
}
