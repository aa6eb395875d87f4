/*
 * Both classes add nothing to PlainBinding; constructing the Impl only runs PlainBinding's init,
 * which tags the root view.
 */
package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent

abstract class ReportListItemLayoutBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root)

class ReportListItemLayoutBindingImpl(component: DataBindingComponent?, root: View) : ReportListItemLayoutBinding(component, root)
