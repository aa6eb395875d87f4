/*
 * Turns billing product details into label/price pairs for the plus-to-select upgrade screen.
 * onItemsLoaded stores the details on the fragment and calls loadSubscriptionItems, then maps each
 * subscription item to a pair. The item at index i is matched with the product detail at index i.
 * onPairSelected forwards the chosen pair into purchaseData. onReset logs an event, clears
 * isPurchasing and republishes the current purchaseData value to purchaseDataResult.
 */
package app.ui.subscriptions

import app.analytics.SelectionListener
import com.android.billingclient.api.ProductDetails
import com.brirafen.app.ui.subscriptions.UpgradePlusToSelectFragment
import java.util.Currency

class UpgradePlusToSelectBillingListener(private val fragment: UpgradePlusToSelectFragment) :
    SelectionListener {

    override fun onItemsLoaded(skuList: List<ProductDetails>) {

        fragment.productDetails = skuList

        fragment.loadSubscriptionItems()
        fragment.subscriptionPairs.postValue(fragment.subscriptionItems.withIndex().map {

            // Store prices for non-Indian users, rupee amounts otherwise
            val price = if (fragment.productDetails != null && !fragment.ownInfo.is_indian) {
                // Any exception, such as an index past the end of the details list or a null
                // currency code, falls back to the item's raw amount with no currency symbol.
                try {
                    // Recurring products show the formatted price of the first offer's first
                    // pricing phase. A null in that chain prints as "null". Otherwise the currency
                    // symbol is joined to priceAmountMicros divided by 1000000 with integer
                    // division, so 499990000 micros shows as "499".
                    if (fragment.ownInfo.show_recurring_google_productids) {

                        fragment.productDetails!![it.index].subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(
                            0
                        )?.formattedPrice.toString()
                    }
                    else {

                        "${
                            Currency.getInstance(
                                fragment.productDetails!![it.index].oneTimePurchaseOfferDetails?.priceCurrencyCode
                            ).symbol
                        } ${
                            fragment.productDetails!![it.index].oneTimePurchaseOfferDetails?.priceAmountMicros?.div(
                                1000000
                            )
                        }"
                    }
                }
                catch (e: Exception) {
                    app.analytics.UiUtils.logException(e)
                    e.printStackTrace()
                    "${it.value.amount}"
                }

            }
            else {

                "\u20b9 ${it.value.amount}"
            }
            // Builds the period label. Period 1 with "week" in the product id gives "1  Week" (two
            // spaces), period 1 otherwise gives "1  Month", and period 3 gives "3 Months".
            val n = if (it.value.period == 1) {
                val d = if (it.value.product_id.contains("week")) "Week" else (
                    "Month"
                    )
                "${it.value.period}  ${d}"
            }
            else {
                "${it.value.period} Months"
            }
            n to price
        })

    }

    override fun onPairSelected(pair: Pair<String, String>) {
        fragment.purchaseData.postValue(pair)
    }

    override fun onReset() {

        fragment.analytics.logEvent("purchases", true)
        fragment.isPurchasing = false
        fragment.purchaseDataResult.postValue(fragment.purchaseData.value)

    }

}
