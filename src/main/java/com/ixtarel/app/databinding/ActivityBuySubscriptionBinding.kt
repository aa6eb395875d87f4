/*
 * Finds the close button, the plan list, three plan items and two buttons under root at
 * construction, on top of PlainBinding; the Impl subclass adds nothing.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.ixtarel.app.R

abstract class ActivityBuySubscriptionBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val closeButton: View = root.findViewById(R.id.close_button)
    val listParent: LinearLayout = root.findViewById(R.id.list_parent)
    /**
     * Each plan view must be a RelativeLayout. PlanItem looks up text only inside its own item, so
     * the three items can share the same inner id.
     */
    val paymentItemOne = PlanItem(root.findViewById(R.id.payment_item_one))
    val paymentItemTwo = PlanItem(root.findViewById(R.id.payment_item_two))
    val paymentItemThree = PlanItem(root.findViewById(R.id.payment_item_three))
    val purchaseButton: Button = root.findViewById(R.id.purchase_button)
    val buyButton: Button = root.findViewById(R.id.buy_button)

    /** An included payment_plan_item. */
    class PlanItem(val root: RelativeLayout) {
        val text: TextView = root.findViewById(R.id.text)
    }
}

class ActivityBuySubscriptionBindingImpl(component: DataBindingComponent?, root: View) : ActivityBuySubscriptionBinding(component, root)
