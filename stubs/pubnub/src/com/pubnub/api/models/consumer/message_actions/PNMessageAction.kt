// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): message actions (reactions,
// receipts, deletions) attached to a published message.
package com.pubnub.api.models.consumer.message_actions

import com.pubnub.api.models.consumer.PNBoundedPage

open class PNMessageAction(
    var type: String,
    var value: String,
    var messageTimetoken: Long
) {
    var uuid: String? = null
    var actionTimetoken: Long? = null

    override fun toString() =
        "PNMessageAction(type=$type, value=$value, messageTimetoken=$messageTimetoken, uuid=$uuid, actionTimetoken=$actionTimetoken)"
}

class PNAddMessageActionResult(action: PNMessageAction) :
    PNMessageAction(action.type, action.value, action.messageTimetoken) {
    init {
        uuid = action.uuid
        actionTimetoken = action.actionTimetoken
    }
}

class PNRemoveMessageActionResult

data class PNGetMessageActionsResult(val actions: List<PNMessageAction>, val page: PNBoundedPage?)
