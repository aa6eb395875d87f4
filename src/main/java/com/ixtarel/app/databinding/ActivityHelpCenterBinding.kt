package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivityHelpCenterBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ActivityHelpCenterBindingImpl(component: DataBindingComponent?, root: View) : ActivityHelpCenterBinding(component, root)
