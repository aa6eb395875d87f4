/*
 * Declares no views or variables beyond PlainBinding; the Impl subclass only makes this abstract
 * binding constructible with the same component and root.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ActivityBuyExtraNotesBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ActivityBuyExtraNotesBindingImpl(component: DataBindingComponent?, root: View) : ActivityBuyExtraNotesBinding(component, root)
