/*
 * A Gson-mapped plan that can be sent in a Parcel. writeToParcel and CREATOR must keep the same
 * field order.
 */
package com.ixtarel.app.models.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A plan or an extra-notes pack on sale (Google Play or Cashfree). */
data class SubscriptionPlan(
    @field:SerializedName("sku_id") val skuId: String? = null,
    @field:SerializedName("plan_id") val planId: String? = null,
    @field:SerializedName("price") val price: String = "0",
    @field:SerializedName("months") val months: Int = 0
) : Parcelable {
    /**
     * The order is skuId, planId, price, months, and createFromParcel reads the fields back in
     * exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(skuId)
        dest.writeString(planId)
        dest.writeString(price)
        dest.writeInt(months)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionPlan> {
            override fun createFromParcel(parcel: Parcel) =
                SubscriptionPlan(parcel.readString(), parcel.readString(), parcel.readString()!!, parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<SubscriptionPlan>(size)
        }
    }
}
