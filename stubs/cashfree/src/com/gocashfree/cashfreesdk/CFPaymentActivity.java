// Stand-in for the legacy Cashfree SDK (com.cashfree.pg:android-sdk): its payment screen, which here
// cancels at once and hands back the order with txStatus CANCELLED.
package com.gocashfree.cashfreesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CFPaymentActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent().putExtra("txStatus", "CANCELLED");
        String orderId = getIntent().getStringExtra("orderId");
        if (orderId != null) result.putExtra("orderId", orderId);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
