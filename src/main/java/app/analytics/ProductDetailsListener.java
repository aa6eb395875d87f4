/*
 * Receives product details from the billing library and hands them to the shared BillingManager
 * listener as a list ordered by BillingManager.productIds. On a result other than OK it only logs
 * the debug message, and the listener gets nothing.
 */
package app.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductDetailsListener implements com.android.billingclient.api.ProductDetailsResponseListener {
    public static final ProductDetailsListener INSTANCE = new ProductDetailsListener();

    @Override
    public final void onProductDetailsResponse(com.android.billingclient.api.BillingResult billingResult, List list) {
        BillingManager billingManager = BillingManager.INSTANCE;
        if (billingResult.getResponseCode() == 0) {
            System.out.println((Object) "product list");
            System.out.println(list);
            ArrayList<com.android.billingclient.api.ProductDetails> arrayList = new ArrayList<>();
            // Keep the details in the order of the configured product ids
            for (String productId : BillingManager.productIds) {
                // Linear search of the response for this id, so the work grows with the number of
                // ids times the number of details; the first match wins.
                Iterator it = list.iterator();
                Object obj;
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        if (Intrinsics.areEqual(((com.android.billingclient.api.ProductDetails) next).getProductId(), productId)) {
                            obj = next;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                com.android.billingclient.api.ProductDetails productDetails = (com.android.billingclient.api.ProductDetails) obj;
                // Configured ids with no matching details are skipped, and details whose id is not
                // configured are never added; for ids [a, b, c] and a response [c, x, a], the
                // listener gets [a, c].
                if (productDetails != null) {
                    arrayList.add(productDetails);
                }
            }
            SelectionListener selectionListener = BillingManager.billingClientInterface;
            selectionListener.onItemsLoaded(arrayList);
        } else {
            Log.e("TAG", new StringBuilder("initiatePurchase: ").append(billingResult.getDebugMessage()).toString());
        }
    }
}
