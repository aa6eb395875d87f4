/*
 * Empty binding pair: the abstract type declares nothing, and its Impl only forwards component and
 * root to PlainBinding.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class SendReplyDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class SendReplyDialogBindingImpl(component: DataBindingComponent?, root: View) : SendReplyDialogBinding(component, root)
