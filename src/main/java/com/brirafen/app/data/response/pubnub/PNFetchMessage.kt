package com.brirafen.app.data.response.pubnub

/** A message published with a push wrapper: the payload in data, or in pn_gcm.data. */
data class PNFetchMessage(val data: PNMessage?, val pn_gcm: PnGcm) {
    data class PnGcm(val data: PNMessage)
}
