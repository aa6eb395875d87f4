/*
 * A list of state options as FieldValue items, empty by default.
 */
package com.brirafen.app.data.response.subscriptions.select

import com.brirafen.app.data.model.FieldValue

data class StateList(
    val states: List<FieldValue> = ArrayList()
)
