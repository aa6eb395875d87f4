/*
 * Gson fills purchaseListHashes from the purchases array, and purchaseListhashes reads and writes
 * that same field.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class PurchaseList {
    @SerializedName(value = "purchases")
    var purchaseListHashes: List<PurchaseListHash>? = null

    var purchaseListhashes: List<PurchaseListHash>?
        get() = purchaseListHashes
        set(value) {
            purchaseListHashes = value
        }

}
