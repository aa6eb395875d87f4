/*
 * Both classes add nothing to PlainBinding; constructing the Impl only runs PlainBinding's init,
 * which tags the root view.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class WorkInfoProfileViewBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class WorkInfoProfileViewBindingImpl(component: DataBindingComponent?, root: View) : WorkInfoProfileViewBinding(component, root)
