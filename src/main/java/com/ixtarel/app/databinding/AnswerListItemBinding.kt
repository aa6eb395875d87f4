/*
 * An abstract PlainBinding with no members, and an Impl subclass that only forwards its two
 * arguments.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class AnswerListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class AnswerListItemBindingImpl(component: DataBindingComponent?, root: View) : AnswerListItemBinding(component, root)
