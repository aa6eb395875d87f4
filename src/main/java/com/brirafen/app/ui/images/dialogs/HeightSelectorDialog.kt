package com.brirafen.app.ui.images.dialogs

import app.ui.dialogs.RangeSelectorDialog
import com.brirafen.app.data.response.discover.Height

/** Picks a height range in inches (4'0" to 7'0"); Save hands the new Height to the callback. */
class HeightSelectorDialog(callback: (Height) -> Unit = {}, height: Height = Height(max_height = 84, min_height = 48)) : RangeSelectorDialog(
    "Height", 48, 84, height.min_height, height.max_height,
    { from, to -> "${from / 12}'${from % 12}\" - ${to!! / 12}'${to % 12}\"" },
    onSave = { from, to -> callback(Height(max_height = to!!, min_height = from)) })
