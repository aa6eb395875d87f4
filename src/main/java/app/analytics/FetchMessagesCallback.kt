/*
 * Parses history from fetchMessages into PubnubMessageObject lists and calls onMessages once per
 * channel in the result. Each message's JSON is first read as a push-wrapped PNFetchMessage, using
 * its data or, when that is null, pn_gcm.data. If that throws, the JSON is read as a bare
 * PNMessage. A message that fails both is skipped. An error status or a null result still calls
 * onMessages once, with an empty list and no timetoken.
 */
package app.analytics

import com.brirafen.app.data.response.pubnub.PNFetchMessage
import com.brirafen.app.data.response.pubnub.PNMessage
import com.brirafen.app.data.response.pubnub.PubnubMessageObject
import com.google.gson.Gson
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.history.PNFetchMessagesResult

class FetchMessagesCallback(
    private val onComplete: (isAppendToPrevious: Boolean) -> Unit,
    private val onMessages: (List<PubnubMessageObject>, Long?) -> Unit,
    private val channel: String
) : (PNFetchMessagesResult?, PNStatus) -> Unit {
    override fun invoke(result: PNFetchMessagesResult?, status: PNStatus) {
        println(result)
        // onComplete runs with false before the status is checked, so it fires on success and on
        // failure alike.
        onComplete.invoke(false)
        if (!status.error) {
            if (result != null) {
                // The loop variable channel shadows the property; this.channel below refers to the
                // constructor's channel.
                for ((channel, messages) in result.channels) {
                    println("Channel: $channel")
                    println("Message: $messages")
                    val parsedMessages = arrayListOf<PubnubMessageObject>()
                    for (message in messages) {
                        try {
                            val pnFetchMessage =
                                Gson()
                                    .fromJson(message.message, PNFetchMessage::class.java)
                            val parsedMessage =
                                if(pnFetchMessage.data == null) PubnubMessageObject(message.uuid, pnFetchMessage.pn_gcm.data, message.timetoken, message.actions)
                                else PubnubMessageObject(message.uuid, pnFetchMessage.data, message.timetoken, message.actions)

                            parsedMessages.add(parsedMessage)
                        } catch (e: Exception) {
                            // Fall back to messages published without the push wrapper
                            try {
                                val pnMessage =
                                    Gson()
                                        .fromJson(message.message, PNMessage::class.java)
                                val parsedMessage =
                                    PubnubMessageObject(message.uuid, pnMessage, message.timetoken, message.actions)
                                parsedMessages.add(parsedMessage)
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }
                    // This is the timetoken of the first message stored for the constructor's
                    // channel, whatever channel the current iteration handles. It is read from the
                    // raw result, so skipped messages still count. It is null when that channel is
                    // absent or has no messages.
                    val lastTime = result.channels[this.channel]?.firstOrNull()?.timetoken
                    println("Converted Message $parsedMessages")
                    onMessages.invoke(parsedMessages, lastTime)
                }
            } else {
                println("Result is null")
                onMessages.invoke(emptyList(), null)
            }
        } else {
            println("Error in fetchMessages")
            status.exception?.printStackTrace()
            onMessages.invoke(emptyList(), null)
        }
    }
}
