package app.ui.home.menu.callbacks

/** One row of the general-information list: its value, its label and what a tap on it opens. */
class ClickableItem(var value: String?, val label: String, @JvmField val action: () -> Unit = {}, val clickable: Boolean = true)
