// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): a request that runs against the
// in-memory network when sync() or async() is called.
package com.pubnub.api

import android.os.Handler
import android.os.Looper
import com.pubnub.api.enums.PNStatusCategory
import com.pubnub.api.models.consumer.PNStatus

class Endpoint<Output> internal constructor(private val request: () -> Output) {
    fun sync(): Output = request()

    /** The callback runs on the main thread, after this call returns, as the network answers. */
    fun async(callback: (result: Output?, status: PNStatus) -> Unit) {
        val answer = try {
            request() to PNStatus(PNStatusCategory.PNAcknowledgmentCategory)
        } catch (e: PubNubException) {
            null to PNStatus(PNStatusCategory.PNBadRequestCategory, e)
        }
        onMainThread { callback(answer.first, answer.second) }
    }
}

internal fun onMainThread(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}
