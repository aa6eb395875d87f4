/*
 * Abstract binding with no members and a bare Impl; PlainBinding's no-op overrides supply its
 * behaviour.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class LikeYouItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class LikeYouItemBindingImpl(component: DataBindingComponent?, root: View) : LikeYouItemBinding(component, root)
