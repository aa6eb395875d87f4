package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivityBuySubscriptionBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ActivityBuySubscriptionBindingImpl(component: DataBindingComponent?, root: View) : ActivityBuySubscriptionBinding(component, root)
