/*
 * Unlike ActivityBuySubscriptionBinding, this binding looks up no plan items or buttons, and its
 * Impl subclass adds nothing either.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class BuySubscriptionDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class BuySubscriptionDialogBindingImpl(component: DataBindingComponent?, root: View) : BuySubscriptionDialogBinding(component, root)
