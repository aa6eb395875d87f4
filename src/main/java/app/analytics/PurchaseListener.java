package app.analytics;

import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.List;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

public final class PurchaseListener implements f.a.a.a.p_2 {
    public static final PurchaseListener INSTANCE = new PurchaseListener();

    @Override
    public final void a(f.a.a.a.i_2 billingResult, List list) {
        BillingManager billingManager = BillingManager.INSTANCE;
        // A nonzero billingResult.a or a null list only logs; the listener is not called.
        if (billingResult.a != 0 || list == null) {
            Log.e("PurchaseListenerError", billingResult.b);
        } else {
            SelectionListener selectionListener = BillingManager.billingClientInterface;
            // Forwards only the first purchase; first() throws on an empty list.
            selectionListener.onPairSelected(new Pair<>(((Purchase) CollectionsKt.first(list)).b(), CollectionsKt.first(((Purchase) CollectionsKt.first(list)).a())));
        }
    }
}
