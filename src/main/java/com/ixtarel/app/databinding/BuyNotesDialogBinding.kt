/*
 * No views or variables beyond PlainBinding; the Impl subclass just makes it constructible.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class BuyNotesDialogBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class BuyNotesDialogBindingImpl(component: DataBindingComponent?, root: View) : BuyNotesDialogBinding(component, root)
