/*
 * Groups the payment screen's fixed texts as Gson maps them: a TitleMessageArray under
 * extra_vip_invites_v1, a notes-left message string, and a list of PaymentMessage entries, each of
 * which is also returned by a plain getter.
 */
package com.ixtarel.app.models.entities

import com.google.gson.annotations.SerializedName

class PaymentConstants {
    @SerializedName("extra_vip_invites_v1")
    var extra_vip_invites_v1: TitleMessageArray? = null

    @SerializedName("notes_left_msg")
    var notes_left_msg: String? = null

    @SerializedName("subscription_message_list")
    var  subscription_message_list: ArrayList<PaymentMessage>? = null



    fun getExtraVipInvites_v1(): TitleMessageArray? {
        return extra_vip_invites_v1
    }

    fun getNotesLeftMsg(): String? {
        return notes_left_msg
    }

    fun getSubscriptionMessageList(): ArrayList<PaymentMessage>? {
        return subscription_message_list
    }
}
