/*
 * Adds no members to PlainBinding; its Impl subclass exists only so it can be instantiated.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class AnswerLayoutBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class AnswerLayoutBindingImpl(component: DataBindingComponent?, root: View) : AnswerLayoutBinding(component, root)
