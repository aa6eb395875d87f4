/*
 * Wraps a Firebase ValueEventListener on the given reference. start attaches it and stop detaches
 * it, and each snapshot is turned into an EventsResponse for the callback.
 */
package com.ixtarel.app.base

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import com.ixtarel.app.models.firebaseModel.EventsResponse

/** Listens to the user's events node (events/<uid>) while started and hands each change to the callback. */
class EventsListener(private val reference: DatabaseReference) : ValueEventListener {
    private var callback: EventsCallback? = null

    interface EventsCallback {
        fun onEventsChanged(event: EventsResponse?)
        fun onEventsReceived(response: EventsResponse?)
    }

    fun setCallback(callback: EventsCallback?) {
        this.callback = callback
    }

    fun start() {
        reference.addValueEventListener(this)
    }

    fun stop() = reference.removeEventListener(this)

    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing or null node becomes an empty EventsResponse, so the callback is never handed
        // null from here.
        val event = snapshot.getValue(EventsResponse::class.java) ?: EventsResponse()
        callback?.onEventsChanged(event)
        // Both callback methods receive the same object, onEventsChanged first.
        callback?.onEventsReceived(event)
    }

    /**
     * Cancellation is ignored, and the callback hears nothing about it.
     */
    override fun onCancelled(error: DatabaseError) {}
}
