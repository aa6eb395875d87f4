/*
 * Gson model that holds two optional lists of subscription plans read from a JSON response, each
 * returned unchanged by its getter.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName
import com.ixtarel.app.models.entities.SubscriptionPlan as Plan

class SubscriptionResponse {
    @SerializedName("cashfree_plans_v1")
    var cashfree_plans: ArrayList<Plan>? = null
    /**
     * The JSON key non_recurring_plans fills the field named googleplay_plans.
     */
    @SerializedName("non_recurring_plans")
    var googleplay_plans: ArrayList<Plan>? = null

    fun getCashfreePlans(): ArrayList<Plan>? {
        return cashfree_plans
    }

    fun getGoogleplayPlans(): ArrayList<Plan>? {
        return googleplay_plans
    }
}
