/*
 * The faith, relationship status and country options for the Select search filters.
 */
package com.brirafen.app.data.response.subscriptions.select

import com.brirafen.app.data.model.FieldValue

data class SelectSearchList(
    val faiths: List<FieldValue> = ArrayList(),
    val relationship_statuses: List<FieldValue> = ArrayList(),
    val countries: List<FieldValue> = ArrayList()
)
