package com.brirafen.app.data.model.applicationFields

data class ApplicationFields(
    val status: Boolean = false
)
