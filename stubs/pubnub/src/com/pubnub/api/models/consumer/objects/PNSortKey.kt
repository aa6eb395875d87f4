// Stand-in for the PubNub Kotlin SDK (com.pubnub:pubnub-kotlin 8.x): App Context paging and sorting.
package com.pubnub.api.models.consumer.objects

enum class PNKey(val fieldName: String) { ID("id"), NAME("name"), UPDATED("updated") }

class PNSortKey<K>(val key: K, val ascending: Boolean) {
    companion object {
        fun <K> asc(key: K) = PNSortKey(key, true)
        fun <K> desc(key: K) = PNSortKey(key, false)
    }
}

sealed class PNPage(val pageHash: String) {
    class PNNext(pageHash: String) : PNPage(pageHash)
    class PNPrev(pageHash: String) : PNPage(pageHash)
}
