package app.analytics;

public final class BillingErrorListener implements f.a.a.a.k_2 {
    public static final BillingErrorListener INSTANCE = new BillingErrorListener();

    @Override
    public final void a(f.a.a.a.i_2 billingResult, String message) {
        BillingManager billingManager = BillingManager.INSTANCE;
        // Resets the listener on every call, whatever billingResult or message holds.
        SelectionListener selectionListener = BillingManager.billingClientInterface;
        selectionListener.onReset();
    }
}
