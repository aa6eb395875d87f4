package com.brirafen.app.data.response.subscriptions.select.setting

import com.brirafen.app.data.response.discover.AgeRange
import com.brirafen.app.data.response.discover.Height

data class SelectSetting(
    // A fresh setting (a reset search) holds the full ranges: ages 18-55, heights 48-96 in.
    var age_range: AgeRange? = AgeRange(55, 18),
    var height: Height? = Height(96, 48),
    var stateList: com.brirafen.app.data.response.subscriptions.select.StateList? = null
)
