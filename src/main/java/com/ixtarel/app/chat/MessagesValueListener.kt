/*
 * Registers itself as a value listener on the query. Its callback is set separately through
 * setCallback, and it receives the whole query result once at registration and again after each
 * change, until stopListening.
 */
package com.ixtarel.app.chat

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

/** One page of older messages: the query's value goes to the callback. */
class MessagesValueListener(private val query: Query) : ValueEventListener {
    private var callback: Callback? = null

    interface Callback {
        fun onMessagesLoaded(dataSnapshot: DataSnapshot)
    }

    fun setCallback(callback: Callback?) {
        this.callback = callback
    }

    fun listen() {
        query.addValueEventListener(this)
    }

    fun stopListening() {
        // Leaves the callback in place; only the unregistering stops deliveries.
        query.removeEventListener(this)
    }

    override fun onDataChange(dataSnapshot: DataSnapshot) {
        callback?.onMessagesLoaded(dataSnapshot)
    }

    override fun onCancelled(databaseError: DatabaseError) {}
}
