/*
 * Turns a page of channel metadata from getAllChannelMetadata into app metadata objects. It passes
 * them to the chat listener together with the next and previous page hashes. fetchChannelMetadata
 * issues the request.
 */
package app.analytics

import com.brirafen.app.data.response.pubnub.PubnubChannelMetadata
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects.channel.PNChannelMetadataArrayResult

object ChannelMetadataCallback : (PNChannelMetadataArrayResult?, PNStatus) -> Unit {
    override fun invoke(result: PNChannelMetadataArrayResult?, status: PNStatus) {
        if (!status.error) {
            // A successful result with null data reports nothing; only an error status reaches
            // onMetadataError.
            if (result != null) {
                result.data?.let {
                    val metadata = ArrayList<PubnubChannelMetadata>()
                    for (item in it) {
                        metadata.add(PubnubManager.convertMetadata(item))
                    }
                    PubnubManager.listener?.onMetadataLoaded(
                        metadata,
                        result.next?.pageHash,
                        result.prev?.pageHash
                    )
                }
            }
        } else {
            PubnubManager.listener?.onMetadataError()
        }
    }
}
