/*
 * Handles the result of consuming a purchase by telling the shared BillingManager listener to
 * reset, whatever the result code or token; a failure is not logged.
 */
package app.analytics;

public final class BillingErrorListener implements com.android.billingclient.api.ConsumeResponseListener {
    public static final BillingErrorListener INSTANCE = new BillingErrorListener();

    @Override
    public final void onConsumeResponse(com.android.billingclient.api.BillingResult billingResult, String message) {
        BillingManager billingManager = BillingManager.INSTANCE;
        SelectionListener selectionListener = BillingManager.billingClientInterface;
        selectionListener.onReset();
    }
}
