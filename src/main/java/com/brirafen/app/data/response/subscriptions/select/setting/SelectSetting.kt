package com.brirafen.app.data.response.subscriptions.select.setting

import com.brirafen.app.data.response.discover.AgeRange
import com.brirafen.app.data.response.discover.Height

data class SelectSetting(
    var age_range: AgeRange? = null,
    var height: Height? = null
)
