/*
 * Binding for the photos screen; its only exposed child, the photoRv list, is looked up in bind
 * and passed to the constructor.
 */
package app.databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ImagesFragmentBinding(private val rootView: View, val photoRv: RecyclerView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = ImagesFragmentBinding(view, view.findViewById(R.id.photoRv))
    }
}
