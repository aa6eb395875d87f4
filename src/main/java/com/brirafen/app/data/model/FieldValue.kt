package com.brirafen.app.data.model

/** One choice of a profile field list (faith, diet, income, ...). */
data class FieldValue(
    val id: Int = 0,
    val name: String = "",
    var is_selected: Boolean = false
)
