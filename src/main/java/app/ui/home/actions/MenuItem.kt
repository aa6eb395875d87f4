/*
 * Holds one menu entry's binding, label, icon, click action and warning flag, each with an empty
 * default.
 */
package app.ui.home.actions

import app.databinding.MenuItemBinding

data class MenuItem(
    val view: MenuItemBinding,
    val menuName: String = "",
    val menuIcon: Int = -1,
    @JvmField val menuAction: () -> Unit = {},
    val showMenuWarning: Boolean = false
)
