/*
 * Gson target for two optional lists of notes, one per payment channel key, exposed through
 * read-only camel-case getters that return the parsed lists as they are.
 */
package com.ixtarel.app.models.entities

import com.ixtarel.app.models.entities.SubscriptionPlan as ExtraNote
import com.google.gson.annotations.SerializedName

class ExtraNotesResponse {
    @SerializedName("googleplay_extra_notes")
    var googleplay_extra_notes: List<ExtraNote>? = null

    @SerializedName("cashfree_extra_notes")
    var cashfree_extra_notes: List<ExtraNote>? = null

    val googleplayExtraNotes: List<ExtraNote>?
        get() = googleplay_extra_notes

    val cashfreeExtraNotes: List<ExtraNote>?
        get() = cashfree_extra_notes
}
