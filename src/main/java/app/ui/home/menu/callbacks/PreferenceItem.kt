package app.ui.home.menu.callbacks

/** One row of the preferences list; a locked row (bought) offers the subscription instead of its action. */
class PreferenceItem(val title: String, val value: String, @JvmField val bought: Boolean, @JvmField val action: () -> Unit)
