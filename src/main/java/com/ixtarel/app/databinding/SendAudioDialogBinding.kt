/*
 * Abstract binding with no members and a bare Impl; PlainBinding's no-op overrides supply all of
 * its behaviour.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class SendAudioDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class SendAudioDialogBindingImpl(component: DataBindingComponent?, root: View) : SendAudioDialogBinding(component, root)
