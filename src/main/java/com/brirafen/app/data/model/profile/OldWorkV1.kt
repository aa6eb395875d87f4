/*
 * Older work and education fields of a profile, each holding one chosen list value.
 */
package com.brirafen.app.data.model.profile

import com.brirafen.app.data.model.FieldValue

data class OldWorkV1(
    var study: FieldValue? = null,
    var income: FieldValue? = null,
    var highest_qualification: FieldValue? = null,
    var experience: FieldValue? = null
)
