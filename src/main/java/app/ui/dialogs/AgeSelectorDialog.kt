package app.ui.dialogs

/** Picks an age range in 18..56; Save hands (min, max) to the callback. */
class AgeSelectorDialog(callback: (Int, Int) -> Unit = { _, _ -> }, minAge: Int = 18, maxAge: Int = 56) : RangeSelectorDialog(
    "Age", 18, 56, minAge, maxAge, { from, to -> "$from-$to Yrs" }, onSave = { from, to -> callback(from, to!!) })
