/*
 * Abstract binding that adds no views, plus an Impl subclass; both just hand component and root to
 * PlainBinding.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ChatServerMessageBottomBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ChatServerMessageBottomBindingImpl(component: DataBindingComponent?, root: View) : ChatServerMessageBottomBinding(component, root)
