/*
 * Holds one match or conversation entry as Gson maps it from JSON: the other person's name, avatar
 * and reference id, the last message and its date, the link type, the unread state, and three
 * private flags for messaging and connection kind. Several methods read or write the same field
 * under different names. For example, isCanSendMessage and isCan_send_message both return
 * canSendMessage, so a change made through one setter shows in every matching getter.
 * getDateFromString is the only method that computes anything; it hands the raw date to
 * DateUtils.formatDate.
 */
package com.ixtarel.app.models.entities

import java.text.ParseException
import com.ixtarel.app.utils.FlagEmojiUtils as DateUtils
import com.google.gson.annotations.SerializedName

class MatchesModel {
    @SerializedName("can_send_message")
    private var canSendMessage: Boolean = false

    @SerializedName("is_boost_connection")
    private var isBoostConnection: Boolean = false

    @SerializedName("is_full_connection")
    private var isFullConnection: Boolean = false

    /**
     * This property is public with its own accessors, and it is also reached through
     * setMatchesUnread and isMatchUnread.
     */
    @SerializedName("unread")
    var  isUnread: Boolean = false


    @SerializedName("conversation_id")
    var  conversationId: Int = 0

    @SerializedName("date")
    var date: String? = null

    @SerializedName("first_name")
    var firstName: String? = null

    @SerializedName("link_type")
    var link_type: String? = null

    @SerializedName("message")
    var  message: String? = null



    @SerializedName("avatar")
     var  avatar: String? = null

    @SerializedName("ref_id")
     var  refId: String? = null


    fun isCanSendMessage(): Boolean {
        return canSendMessage
    }

    fun setCan_send_message(can_send_message: Boolean) {
        this.canSendMessage = can_send_message!!
    }

    fun isIsBoostConnection(): Boolean {
        return isBoostConnection
    }

    fun  setIs_boost_connection(is_boost_connection: Boolean) {
        this.isBoostConnection = is_boost_connection!!
    }

    fun isIsFullConnection(): Boolean {
        return isFullConnection
    }

    fun setIs_full_connection(is_full_connection: Boolean) {
        this.isFullConnection = is_full_connection!!
    }

    fun setMatchMessage(message: String?) {
        this.message = message
    }

    fun setMatchesUnread(unread: Boolean) {
        this.isUnread = unread!!
    }

    fun getConversationid(): Int {
        return conversationId
    }




    /**
     * Passes the raw date string, with a second argument of 0, to DateUtils.formatDate. If that
     * call throws ParseException, the method returns an empty string; any other exception reaches
     * the caller.
     */
    fun getDateFromString(): String {
        var dateStr = ""
        var str1_result = ""
        try {
            dateStr = DateUtils.formatDate(date, 0)
            str1_result = dateStr
        } catch (e: ParseException) {
            // an unparsable date yields an empty string
        }
        return str1_result
    }



    fun getFirstname(): String? {
        return firstName
    }

    fun getLinkType(): String? {
        return  link_type
    }

    fun getMatchDate(): String? {
        return date
    }

    fun getMatchMessage(): String? {
        return  message
    }

    fun getMatchesAvatar(): String? {
        return avatar
    }

    fun getMatchesRefId(): String? {
        return refId
    }

    fun isCan_send_message(): Boolean {
        return  canSendMessage
    }

    fun isIs_boost_connection(): Boolean {
        return  isBoostConnection
    }

    fun isIs_full_connection(): Boolean {
        return  isFullConnection
    }

    fun isMatchUnread(): Boolean {
        return  isUnread
    }
}
