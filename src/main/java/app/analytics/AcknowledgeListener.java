/*
 * Callback for the billing library's answer to a purchase acknowledgement, shared through the
 * single INSTANCE; on success it tells the shared BillingManager listener to reset.
 */
package app.analytics;

import android.util.Log;

public final class AcknowledgeListener implements com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    public static final AcknowledgeListener INSTANCE = new AcknowledgeListener();

    @Override
    public final void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        BillingManager billingManager = BillingManager.INSTANCE;
        // Code 0 is the billing library's OK code; any other code only logs the result and skips
        // the reset.
        if (billingResult.getResponseCode() == 0) {
            System.out.println((Object) "Acknowledged the Payment");
            SelectionListener selectionListener = BillingManager.billingClientInterface;
            selectionListener.onReset();
        } else {
            Log.e("BillingClient", "Failed to acknowledge purchase " + billingResult);
        }
    }
}
