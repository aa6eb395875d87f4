package app.analytics;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class PurchaseUpdateListener implements f.a.a.a.o_2 {
    public static final PurchaseUpdateListener INSTANCE = new PurchaseUpdateListener();

    @Override
    public final void a(f.a.a.a.i_2 billingResult, List list) {
        BillingManager billingManager = BillingManager.INSTANCE;
        // Stored before the loop and without checking billingResult, so a failed update still
        // replaces purchases.
        BillingManager.purchases = list;
        for (Purchase purchase : (List<Purchase>) list) {
            System.out.println(purchase);
            // A missing "acknowledged" key counts as acknowledged, so that purchase is skipped.
            if (!purchase.c.optBoolean("acknowledged", true)) {
                SelectionListener selectionListener = BillingManager.billingClientInterface;
                selectionListener.onPairSelected(new Pair<>(purchase.b(), CollectionsKt.first(purchase.a())));
            }
        }
    }
}
