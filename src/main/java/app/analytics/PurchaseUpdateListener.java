/*
 * Handles the query for existing purchases by storing the list in BillingManager.purchases. It
 * reports each purchase that is not yet acknowledged to the shared listener as a pair of its token
 * and first product id, with one call per purchase.
 */
package app.analytics;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class PurchaseUpdateListener implements com.android.billingclient.api.PurchasesResponseListener {
    public static final PurchaseUpdateListener INSTANCE = new PurchaseUpdateListener();

    @Override
    public final void onQueryPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
        BillingManager billingManager = BillingManager.INSTANCE;
        // The list is stored before the loop, whatever the result code.
        BillingManager.purchases = list;
        for (Purchase purchase : (List<Purchase>) list) {
            System.out.println(purchase);
            if (!purchase.isAcknowledged()) {
                SelectionListener selectionListener = BillingManager.billingClientInterface;
                selectionListener.onPairSelected(new Pair<>(purchase.getPurchaseToken(), CollectionsKt.first(purchase.getProducts())));
            }
        }
    }
}
