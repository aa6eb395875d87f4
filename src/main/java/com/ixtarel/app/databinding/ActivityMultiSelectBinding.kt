package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivityMultiSelectBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ActivityMultiSelectBindingImpl(component: DataBindingComponent?, root: View) : ActivityMultiSelectBinding(component, root)
