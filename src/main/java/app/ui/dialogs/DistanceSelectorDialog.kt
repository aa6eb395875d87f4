package app.ui.dialogs

/** Picks the distance limit in 1..51 km, 51 meaning "50+"; every move goes to the callback. */
class DistanceSelectorDialog(callback: (Any?) -> Unit = {}, distance: Int = -1) : RangeSelectorDialog(
    "Distance", 1, 51, if (distance < 0 || distance > 50) 51 else distance, null,
    { d, _ -> if (d > 50) "50+ Kms" else "$d Kms" }, onChange = { callback(it) })
