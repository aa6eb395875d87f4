// Stand-in for the Cashfree Payment Gateway SDK (com.cashfree.pg:api 2.x): the checkout outcome.
package com.cashfree.pg.core.api.callback;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public interface CFCheckoutResponseCallback {
    void onPaymentVerify(String orderId);

    void onPaymentFailure(CFErrorResponse cfErrorResponse, String orderId);
}
