/*
 * A profile's job: designation and company.
 */
package com.brirafen.app.data.model

data class Work(
    var designation: String? = null,
    var company: String? = null
)
