/*
 * An abstract binding with nothing beyond PlainBinding; AnswerEditListItemBindingImpl is its
 * concrete class and takes the same arguments.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class AnswerEditListItemBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class AnswerEditListItemBindingImpl(component: DataBindingComponent?, root: View) : AnswerEditListItemBinding(component, root)
