/*
 * Empty over PlainBinding: it has no views or variables of its own, and the Impl subclass passes
 * component and root straight up.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class AnswerListActivityItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class AnswerListActivityItemBindingImpl(component: DataBindingComponent?, root: View) : AnswerListActivityItemBinding(component, root)
