/*
 * A user's discovery filters: age, height, distance, and chosen values per field. getUserSettings,
 * resetSetting and updateSettings all return it.
 */
package com.brirafen.app.data.response.discover

import com.brirafen.app.data.model.FieldValue

data class Setting(
    var age_range: AgeRange = AgeRange(),
    var height: Height = Height(),
    var distance_limit: Int = 0,
    var faith: List<FieldValue> = emptyList(),
    var language: List<FieldValue> = emptyList(),
    var relationship_status: List<FieldValue> = emptyList(),
    var smoking: List<FieldValue> = emptyList(),
    var drinking: List<FieldValue> = emptyList()
)
