/*
 * Holds the payment screen's response as Gson maps it: three private flags read from
 * has_subscription, is_indian and is_under_review, plus the constant texts, the subscription plans
 * and the extra notes data. Each flag has several getters and one setter under different names,
 * and they all share one field.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class PaymentResponse {
    @SerializedName("has_subscription")
    private var hasSubscription: Boolean = false

    @SerializedName("is_indian")
    private var isIndian: Boolean = false

    @SerializedName("is_under_review")
    private var isUnderReview: Boolean = false

    @SerializedName("constant_text")
    var  constant_text: PaymentConstants? = null

    /**
     * Filled from the JSON key "subscription_plans" rather than a key named after the field.
     * Renaming the JSON key therefore needs the annotation changed, while renaming the field does
     * not.
     */
    @SerializedName("subscription_plans")
    var  subscriptionResponse: SubscriptionResponse? = null

    @SerializedName("extra_notes")
    var  extraNotesResponse: ExtraNotesResponse? = null


    fun isIs_indian(): Boolean {
        return isIndian
    }

    fun setIs_indian(is_indian: Boolean) {
        this.isIndian = is_indian!!
    }

    val isHas_subscription: Boolean get() {
        return hasSubscription
    }

    fun isHasSubscription(): Boolean {
        return hasSubscription
    }

    fun setHas_subscription(has_subscription: Boolean) {
        this.hasSubscription = has_subscription!!
    }

    fun isIs_under_review(): Boolean {
        return isUnderReview
    }

    fun setIs_under_review(is_under_review: Boolean) {
        this.isUnderReview = is_under_review!!
    }

    fun isIsIndian(): Boolean {
        return isIndian
    }

    fun isIsUnderReview(): Boolean {
        return isUnderReview
    }

    fun getConstantText(): PaymentConstants? {
        return constant_text
    }

    fun getSubscriptionresponse(): SubscriptionResponse? {
        return subscriptionResponse
    }


    val extranotesResponse: ExtraNotesResponse? get() {
        return extraNotesResponse
    }

}
