package app.analytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ProductDetailsListener implements f.a.a.a.n_2 {
    public static final ProductDetailsListener INSTANCE = new ProductDetailsListener();

    @Override
    public final void a(f.a.a.a.i_2 billingResult, List list) {
        BillingManager billingManager = BillingManager.INSTANCE;
        if (billingResult.a == 0) {
            System.out.println((Object) "product list");
            System.out.println(list);
            // The result follows productIds order, not the order of list. Example: ids [x, y, z]
            // with list [z, x] gives [x, z], and y is dropped.
            ArrayList<f.a.a.a.m_2> arrayList = new ArrayList<>();
            // Keep the details in the order of the configured product ids
            for (String productId : BillingManager.productIds) {
                Iterator it = list.iterator();
                Object obj;
                while (true) {
                    if (it.hasNext()) {
                        Object next = it.next();
                        // The first match wins, so duplicates in list are ignored; a repeated id
                        // in productIds adds the same details twice.
                        if (Intrinsics.areEqual(((f.a.a.a.m_2) next).c, productId)) {
                            obj = next;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                f.a.a.a.m_2 productDetails = (f.a.a.a.m_2) obj;
                if (productDetails != null) {
                    arrayList.add(productDetails);
                }
            }
            // Called even when no id matched, with an empty list.
            SelectionListener selectionListener = BillingManager.billingClientInterface;
            selectionListener.onItemsLoaded(arrayList);
        } else {
            Log.e("TAG", new StringBuilder("initiatePurchase: ").append(billingResult.b).toString());
        }
    }
}
