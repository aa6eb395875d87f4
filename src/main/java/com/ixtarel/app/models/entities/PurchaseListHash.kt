/*
 * Carries one purchase's product_id and purchase_token from JSON; productId and purchases_token
 * are property aliases over those two fields.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class PurchaseListHash {
    @SerializedName(value = "product_id")
    var product_id: String? = null

    @SerializedName(value = "purchase_token")
    var purchasesToken: String? = null

    var productId: String?
        get() = product_id
        set(value) {
            product_id = value
        }

    var purchases_token: String?
        get() = purchasesToken
        set(value) {
            purchasesToken = value
        }

}
