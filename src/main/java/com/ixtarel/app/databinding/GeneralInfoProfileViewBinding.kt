/*
 * Abstract binding that adds no views, plus an Impl subclass; both just hand component and root
 * straight to PlainBinding.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class GeneralInfoProfileViewBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class GeneralInfoProfileViewBindingImpl(component: DataBindingComponent?, root: View) : GeneralInfoProfileViewBinding(component, root)
