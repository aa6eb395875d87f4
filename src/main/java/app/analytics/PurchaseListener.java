/*
 * Receives purchase updates from the billing library and reports the first purchase's token and
 * its first product id to the shared BillingManager listener as one pair. Any later purchases or
 * products in the list are not read.
 */
package app.analytics;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class PurchaseListener implements com.android.billingclient.api.PurchasesUpdatedListener {
    public static final PurchaseListener INSTANCE = new PurchaseListener();

    @Override
    public final void onPurchasesUpdated(com.android.billingclient.api.BillingResult billingResult, List list) {
        BillingManager billingManager = BillingManager.INSTANCE;
        // A code other than OK, or a null list, only logs the debug message.
        if (billingResult.getResponseCode() != 0 || list == null) {
            Log.e("PurchaseListenerError", billingResult.getDebugMessage());
        } else {
            SelectionListener selectionListener = BillingManager.billingClientInterface;
            selectionListener.onPairSelected(new Pair<>(((Purchase) CollectionsKt.first(list)).getPurchaseToken(), CollectionsKt.first(((Purchase) CollectionsKt.first(list)).getProducts())));
        }
    }
}
