/*
 * Enumerates thirteen profile attributes, from height and faith to income.
 */
package com.ixtarel.app.models.enums

enum class ListSelector {
    height,
    status,
    faith,
    mother_tongue,
    smoking,
    drinking,
    studied,
    qualification,
    industry,
    experience,
    community,
    income,
    settle_down
}
