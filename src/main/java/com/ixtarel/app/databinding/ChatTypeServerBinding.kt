/*
 * Abstract binding with no members and a bare Impl; PlainBinding's no-op overrides supply all of
 * its behaviour.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ChatTypeServerBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ChatTypeServerBindingImpl(component: DataBindingComponent?, root: View) : ChatTypeServerBinding(component, root)
