/*
 * Pairs one Firebase query with one Callback. listen stores the callback and registers this
 * object; stopListening unregisters it and drops the callback. Removals, moves and cancellation
 * are not passed on.
 */
package com.ixtarel.app.chat

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query

/** The live messages of a conversation: each added or changed child goes to the callback. */
class MessagesChildListener(private val query: Query) : ChildEventListener {
    private var callback: Callback? = null

    interface Callback {
        fun onMessageAdded(dataSnapshot: DataSnapshot)

        fun onMessageChanged(dataSnapshot: DataSnapshot)
    }

    fun listen(callback: Callback) {
        // The callback is stored before registering so that it is already in place for the
        // onChildAdded calls Firebase makes for children that exist at registration.
        this.callback = callback
        query.addChildEventListener(this)
    }

    fun stopListening() {
        query.removeEventListener(this)
        callback = null
    }

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        callback?.onMessageAdded(snapshot)
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        callback?.onMessageChanged(snapshot)
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {}

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}

    override fun onCancelled(error: DatabaseError) {}
}
