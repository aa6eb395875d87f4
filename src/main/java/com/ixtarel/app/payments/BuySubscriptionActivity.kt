/*
 * Shows three subscription plans passed in through the intent, each labelled with its month count
 * and a price. The price comes from the matching Play Billing SKU when one is loaded, or from the
 * plan's own rupee price otherwise. onCreate reads the plans, messages and flags, then either
 * builds the screen through setupPlanItems or finishes the activity. Tapping a plan item updates
 * selectedIndex and the highlight. The purchase and buy buttons then hand the selected plan to
 * selectPlan or its SKU to onSkuDetailsLoaded.
 */
package com.ixtarel.app.payments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import com.ixtarel.app.AppApplication
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.models.entities.PaymentMessage
import com.android.billingclient.api.SkuDetails
import java.util.Currency
import com.ixtarel.app.databinding.ActivityBuySubscriptionBinding
import com.ixtarel.app.models.entities.SubscriptionPlan

class BuySubscriptionActivity : BaseActivity() {

    var subscriptionPlans: ArrayList<SubscriptionPlan>? = null
    var binding: ActivityBuySubscriptionBinding? = null
    var paymentMessages: List<PaymentMessage>? = null
    var skuDetailsList: List<SkuDetails>? = null
    var isIndian: Boolean = false
    var isUnderReview: Boolean = false
    /**
     * Index into subscriptionPlans of the chosen plan; it starts at the middle item, which
     * setupPlanItems also highlights.
     */
    var selectedIndex: Int = 1

    override fun onBillingReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_buy_subscription)


        subscriptionPlans = intent.getParcelableArrayListExtra("SUBSCRIPTION_LIST")

        paymentMessages = intent.getParcelableArrayListExtra("SUBSCRIPTION_MESSAGE_LIST")

        // isIndian controls whether the buy button is visible. In the purchase button handler it
        // also sends the plan to selectPlan even when a SKU matches.
        isIndian = intent.getBooleanExtra("IS_INDIAN", false)

        isUnderReview = intent.getBooleanExtra("IS_UNDER_REVIEW", false)

        skuDetailsList = AppApplication.getSkuDetailsList()

        if (paymentMessages == null) {
            Toast.makeText(this, "SUb Message List", Toast.LENGTH_LONG).show()
        }

        if (skuDetailsList != null) {

            if ((skuDetailsList?.size ?: 0) < 3) {
                Toast.makeText(this, "Sku List", Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(this, "Sku List", Toast.LENGTH_LONG).show()
        }
        // Setup runs only with a non-empty plan list, a message list and at least three SKUs;
        // setupPlanItems reads plans at indices 0, 1 and 2 directly.
        if (subscriptionPlans?.isEmpty() == false && paymentMessages != null && (skuDetailsList?.size
                ?: 0) >= 3
        ) {
            // Only the buy button depends on isIndian; the purchase button is always wired.
            binding?.buyButton?.visibility = if (isIndian) View.VISIBLE else View.GONE
            setupPlanItems()
        } else {
            if (subscriptionPlans != null) subscriptionPlans?.size.toString()
            finish()
        }
    }

    /**
     * Fills the three fixed slots from plan entries 0 to 2 in order and wires the selection and
     * purchase listeners. It then highlights the second slot and appends the payment messages.
     */
    private fun setupPlanItems() {
        setPlanItemText(
            binding!!.paymentItemOne.text,
            subscriptionPlans!![0],
            findSkuDetails(subscriptionPlans!![0].skuId)
        )
        setPlanItemText(
            binding!!.paymentItemTwo.text,
            subscriptionPlans!![1],
            findSkuDetails(subscriptionPlans!![1].skuId)
        )
        setPlanItemText(
            binding!!.paymentItemThree.text,
            subscriptionPlans!![2],
            findSkuDetails(subscriptionPlans!![2].skuId)
        )

        // Each item listener sets the index, highlights its own root and clears the other two, so
        // after any tap exactly one item shows the tick.
        binding!!.paymentItemOne.root.setOnClickListener {
            selectedIndex = 0
            highlightPlanItem(binding!!.paymentItemOne.root)
            deselectPlanItem(binding!!.paymentItemThree.root)
            deselectPlanItem(binding!!.paymentItemTwo.root)
        }
        binding!!.paymentItemTwo.root.setOnClickListener {
            selectedIndex = 1
            highlightPlanItem(binding!!.paymentItemTwo.root)
            deselectPlanItem(binding!!.paymentItemThree.root)
            deselectPlanItem(binding!!.paymentItemOne.root)
        }
        binding!!.paymentItemThree.root.setOnClickListener {
            selectedIndex = 2
            highlightPlanItem(binding!!.paymentItemThree.root)
            deselectPlanItem(binding!!.paymentItemOne.root)
            deselectPlanItem(binding!!.paymentItemTwo.root)
        }
        // When isIndian is set, or no SKU matches the selected plan's skuId, the plan goes to
        // selectPlan; otherwise the matched SKU goes to onSkuDetailsLoaded.
        binding!!.purchaseButton.setOnClickListener {
            val sku = findSkuDetails(subscriptionPlans!![selectedIndex].skuId)
            if (isIndian || sku == null)
                selectPlan(subscriptionPlans!![selectedIndex])
            else
                onSkuDetailsLoaded(sku)
        }
        // Unlike the purchase button, this handler ignores isIndian and uses the matched SKU
        // whenever there is one.
        binding!!.buyButton.setOnClickListener {
            val sku = findSkuDetails(subscriptionPlans!![selectedIndex].skuId)
            if (sku == null)
                selectPlan(subscriptionPlans!![selectedIndex])
            else
                onSkuDetailsLoaded(sku)

        }
        binding!!.closeButton.setOnClickListener {
            onBackPressed()
        }

        // Matches the field's starting value, so the visible highlight and selectedIndex agree
        // before any tap.
        selectedIndex = 1
        highlightPlanItem(binding!!.paymentItemTwo.root)
        addPaymentMessages(binding!!.listParent)
    }

    /**
     * Inflates one payment_string_item row per message, in list order, and appends it under
     * listParent; rows already there are kept.
     */
    private fun addPaymentMessages(listParent: LinearLayout) {
        for (paymentMessage: PaymentMessage in paymentMessages!!) {
            val view = LayoutInflater.from(this).inflate(R.layout.payment_string_item, null)
            val text = view.findViewById<TextView>(R.id.text)
            text.text = paymentMessage.paymentMessage
            listParent.addView(view)
        }
    }

    /**
     * Linear search that returns the first SKU whose id equals skuId. It returns null when the
     * list or skuId is null, or when nothing matches.
     */
    private fun findSkuDetails(skuId: String?): SkuDetails? {
        if (skuDetailsList == null || skuId == null) {
            return null
        }
        for (sku in skuDetailsList!!) {
            if (sku.sku == skuId) {
                return sku
            }
        }
        return null
    }

    private fun setPlanItemText(
        textView: TextView,
        subscriptionPlan: SubscriptionPlan,
        skuDetails: SkuDetails?
    ) {
        val months = subscriptionPlan.months

        // priceAmountMicros is in millionths of the currency unit, and the Long division drops the
        // fraction. For example, 129990000 micros gives 129, shown after the currency symbol for
        // the device locale.
        val price = if (skuDetails != null) {
            val curr = Currency.getInstance(skuDetails.priceCurrencyCode)
            curr.symbol + " " + (skuDetails.priceAmountMicros / 1000000).toInt()
        } else {
            ""
        }
        // For example, months 1 gives "1 Month - " and months 6 gives "6 Months - ". With no SKU,
        // the plan's own price follows "Rs "; otherwise the SKU price string follows.
        textView.text =
            months.toString() + (if (months == 1) " Month - " else " Months - ") + if (skuDetails == null) "Rs " + subscriptionPlan.price else price

    }

    /**
     * Reverses highlightPlanItem: it clears the background, restores the primary text colour and
     * hides the tick. Both methods expect children with the ids text and tick.
     */
    private fun deselectPlanItem(parent: RelativeLayout) {
        parent.background = null
        val text = parent.findViewById<TextView>(R.id.text)
        text.setTextColor(ResourcesCompat.getColor(resources, R.color.text_color_primary, null))
        val tick = parent.findViewById<View>(R.id.tick)
        tick.visibility = View.GONE
    }

    private fun highlightPlanItem(parent: RelativeLayout) {
        parent.background =
            ResourcesCompat.getDrawable(resources, R.drawable.background_black_raduis_8, null)
        val text = parent.findViewById<TextView>(R.id.text)
        text.setTextColor(ResourcesCompat.getColor(resources, R.color.white, null))
        val tick = parent.findViewById<View>(R.id.tick)
        tick.visibility = View.VISIBLE
    }

    /**
     * Hands result code 627 back to the caller before closing.
     */
    override fun onCloseRequested() {
        super.onCloseRequested()
        setResult(627)
        finish()
    }
}
