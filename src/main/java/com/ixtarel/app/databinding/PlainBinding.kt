package com.ixtarel.app.databinding

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/**
 * The base of the hand-written data-binding classes (no generator runs here): the root is bound,
 * and a subclass adds the views and variables its users set.
 */
abstract class PlainBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root, 0) {
    init {
        setRootTag(root)
    }

    override fun setVariable(variableId: Int, value: Any?) = false

    override fun executeBindings() {}

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false

    override fun hasPendingBindings() = false

    override fun invalidateAll() {}
}
