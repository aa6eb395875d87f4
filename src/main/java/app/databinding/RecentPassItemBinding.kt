/*
 * Binds one recent pass row already inflated by its caller, looking up its avatar, name, location,
 * online dot, request button and divider when built.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixtarel.app.R

/** View binding of item_recent_pass.xml, written by hand where the generator would. */
class RecentPassItemBinding private constructor(val root: View) {
    val avatarImage: ImageView = root.findViewById(R.id.avatarImage)
    val nameText: TextView = root.findViewById(R.id.nameText)
    val locationText: TextView = root.findViewById(R.id.locationText)
    val onlineDot: View = root.findViewById(R.id.onlineDot)
    val requestButton: View = root.findViewById(R.id.requestButton)
    val divider: View = root.findViewById(R.id.divider)

    companion object {
        // bind only wraps the view it is given; it does not inflate, so the caller must supply the
        // row.
        fun bind(view: View) = RecentPassItemBinding(view)
    }
}
