/*
 * Callbacks for a reset, loaded billing product details, and a chosen string pair.
 */
package app.analytics

import com.android.billingclient.api.ProductDetails

interface SelectionListener {
    fun onReset()
    fun onItemsLoaded(items: List<ProductDetails>)
    fun onPairSelected(pair: Pair<String, String>)
}
