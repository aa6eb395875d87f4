/*
 * Adds the back button, title, save button and a ListView to PlainBinding, all found by id at
 * construction; the Impl subclass is the concrete form.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.ixtarel.app.R

abstract class ActivityMultiSelectBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val backButton: View = root.findViewById(R.id.back_button)
    val title: TextView = root.findViewById(R.id.title)
    val saveButton: View = root.findViewById(R.id.save_button)
    /**
     * A plain ListView, not a RecyclerView like the other lists.
     */
    val list: ListView = root.findViewById(R.id.list)
}

class ActivityMultiSelectBindingImpl(component: DataBindingComponent?, root: View) : ActivityMultiSelectBinding(component, root)
