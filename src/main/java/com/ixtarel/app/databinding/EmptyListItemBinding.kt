/*
 * Abstract binding that adds no views, plus an Impl subclass; both just hand component and root to
 * PlainBinding.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class EmptyListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class EmptyListItemBindingImpl(component: DataBindingComponent?, root: View) : EmptyListItemBinding(component, root)
