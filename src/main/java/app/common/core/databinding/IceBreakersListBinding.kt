/*
 * Bindings for the icebreaker question list screen and its rows. The screen binding wraps a view
 * that is already inflated, while the row binding inflates its own layout. Both look up their
 * child views once, when built, and expose them as read-only properties.
 */
package app.common.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

/** View binding of ice_breakers_list_fragment.xml, written by hand where the generator would. */
class IceBreakersListBinding private constructor(private val rootView: View) : ViewBinding {
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot() = rootView

    companion object {
        fun bind(view: View) = IceBreakersListBinding(view)
    }
}

/** View binding of ice_breaker_item.xml. */
class IceBreakerItemBinding private constructor(private val rootView: View) : ViewBinding {
    val title: TextView = rootView.findViewById(R.id.title)
    val el: TextView = rootView.findViewById(R.id.el)

    override fun getRoot() = rootView

    companion object {
        /**
         * The row is inflated without a parent, so layout params declared on the XML root of
         * ice_breaker_item are ignored.
         */
        fun inflate(inflater: LayoutInflater) = IceBreakerItemBinding(inflater.inflate(R.layout.ice_breaker_item, null))
    }
}
