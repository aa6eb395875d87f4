/*
 * Choice lists for profile fields, as returned by getApplicationFields; each list defaults to
 * empty.
 */
package com.brirafen.app.data.model.applicationFields

import com.brirafen.app.data.model.FieldValue

data class ApplicationFields(
    val status: Boolean = false,
    val statuses: List<FieldValue> = emptyList(),
    val faiths: List<FieldValue> = emptyList(),
    val languages: List<FieldValue> = emptyList(),
    val drinkings: List<FieldValue> = emptyList()
)
