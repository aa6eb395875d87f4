/*
 * Abstract binding with no views and a bare Impl; PlainBinding's no-op overrides supply its
 * behaviour.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class FragmentWorkBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class FragmentWorkBindingImpl(component: DataBindingComponent?, root: View) : FragmentWorkBinding(component, root)
