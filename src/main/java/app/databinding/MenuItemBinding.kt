/*
 * Inflates one menu row into the given parent without attaching it, and keeps its icon, name and
 * warning views for the caller to fill.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtarel.app.R

/** One row of the menu tab (menu_item). */
class MenuItemBinding(val root: LinearLayout) {
    val menuIcon: ImageView = root.findViewById(R.id.menu_icon)
    val menuName: TextView = root.findViewById(R.id.menu_name)
    val menuWarning: TextView = root.findViewById(R.id.menu_warning)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): MenuItemBinding =
            MenuItemBinding(inflater.inflate(R.layout.menu_item, parent, false) as LinearLayout)
    }
}
