/*
 * Base RecyclerView adapter where subclasses supply the item list and a binding per holder; each
 * holder wraps its binding's root, and row binding goes to the overridable bindItem hook.
 */
package app.analytics

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BindingListAdapter<T, VB : ViewBinding> : RecyclerView.Adapter<BindingListAdapter.BindingViewHolder<VB>>() {

    abstract fun getItems(): List<T>
    abstract fun getBinding(): VB

    class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<VB> {
        /**
         * Each call needs a new binding, because a holder's root view can be attached to only one
         * parent.
         */
        return BindingViewHolder(getBinding())
    }

    /** Binds one row when onBindViewHolder is not overridden. */
    open fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun onBindViewHolder(holder: BindingViewHolder<VB>, position: Int) = bindItem(holder, position)

    override fun getItemCount(): Int {
        return getItems().size
    }
}
