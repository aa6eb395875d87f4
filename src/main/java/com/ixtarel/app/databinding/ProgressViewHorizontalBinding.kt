/*
 * Empty binding pair: the abstract type declares nothing, and its Impl only forwards its component
 * and root to PlainBinding.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ProgressViewHorizontalBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ProgressViewHorizontalBindingImpl(component: DataBindingComponent?, root: View) : ProgressViewHorizontalBinding(component, root)
