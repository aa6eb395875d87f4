package app.analytics

import com.android.billingclient.api.ProductDetails as m_2

/**
 * Callbacks for resetting, loading items and choosing a pair.
 */
interface SelectionListener {
    fun onReset()
    fun onItemsLoaded(items: List<m_2>)
    fun onPairSelected(pair: Pair<String, String>)
}
