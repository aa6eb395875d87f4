/*
 * Enumerates seven profile attributes, including status, faith, language and industry.
 */
package com.ixtarel.app.models.enums

enum class MultiSelect {
    status,
    smoking,
    drinking,
    faith,
    language,
    experience,
    industry
}
