/*
 * Communities from getCommunities, as selectable field values.
 */
package com.brirafen.app.data.response.home

import com.brirafen.app.data.model.FieldValue

data class CommunityListResponse(
    val communities: List<FieldValue> = ArrayList()
)
