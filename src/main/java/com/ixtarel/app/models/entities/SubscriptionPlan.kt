package com.ixtarel.app.models.entities

/** A plan or an extra-notes pack on sale (Google Play or Cashfree). */
data class SubscriptionPlan(
    val skuId: String? = null,
    val planId: String? = null,
    val price: String? = null,
    val months: Int = 0
)
