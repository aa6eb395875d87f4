/*
 * Mirrors ChatOwnMessageBinding: nothing beyond PlainBinding, with a concrete Impl that only
 * forwards its two arguments.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ChatPartnerMessageBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ChatPartnerMessageBindingImpl(component: DataBindingComponent?, root: View) : ChatPartnerMessageBinding(component, root)
