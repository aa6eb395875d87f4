package com.brirafen.app.data.response.discover

import com.brirafen.app.data.model.FieldValue

data class Setting(
    var age_range: AgeRange? = null,
    var height: Height? = null,
    var distance_limit: Int = 0,
    var faith: List<FieldValue>? = null,
    var language: List<FieldValue>? = null,
    var relationship_status: List<FieldValue>? = null,
    var smoking: FieldValue? = null,
    var drinking: FieldValue? = null
)
