// Stand-in for Google Play Billing (com.android.billingclient:billing 7.1.1; see BillingClient):
// the answer to a product details query.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult result, List<ProductDetails> details);
}
