/*
 * Empty binding pair: the abstract type declares nothing, and its Impl only forwards to
 * PlainBinding.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class FragmentMenuBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class FragmentMenuBindingImpl(component: DataBindingComponent?, root: View) : FragmentMenuBinding(component, root)
