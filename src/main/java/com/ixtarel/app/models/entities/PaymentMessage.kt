/*
 * Holds one message and its type string, filled by Gson and passable as a Parcelable through
 * CREATOR.
 */
package com.ixtarel.app.models.entities

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class PaymentMessage : Parcelable, Serializable {

    @SerializedName("message")
    var message: String? = null





    @SerializedName("type")
    var type: String? = null


    /**
     * Reads the two-entry string array that writeToParcel wrote, message first and type second; a
     * null entry leaves its field null.
     */
    constructor(source: Parcel) {


        val fieldArr = arrayOfNulls<String>(2)
        source.readStringArray(fieldArr)
        message = fieldArr[0]
        type = fieldArr[1]



    }

    /**
     * Writes message then type through their getters. This order must match the index order in the
     * Parcel constructor, or the two values come back swapped.
     */
    override fun writeToParcel(dest: Parcel, p1: Int) {

        val fieldArr =  arrayOf(
            paymentMessage
            , getPaymentType())
        dest.writeStringArray(fieldArr)
    }

    override fun describeContents(): Int {
        return 0
    }

    val paymentMessage : String? get() {
        return message
    }

    fun getPaymentType() : String?{
        return type
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMessage> = object : Parcelable.Creator<PaymentMessage> {
            override fun createFromParcel(source: Parcel): PaymentMessage {
                return PaymentMessage(source)
            }

            override fun newArray(size: Int): Array<PaymentMessage?> {
                return arrayOfNulls(size)
            }
        }
    }


}
