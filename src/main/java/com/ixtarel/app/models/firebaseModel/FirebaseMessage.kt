/*
 * Chat message model read by Firebase, with a type, content, sender, reply reference and like
 * flags for both participants.
 */
package com.ixtarel.app.models.firebaseModel

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties

@IgnoreExtraProperties
@Keep
class FirebaseMessage {
    var type: String? = null
    var content: String? = null
    var sender_name: String? = null
    var sender_ref_id: String? = null
    var created_at: String? = null
    /**
     * It is typed Any so it can hold whatever value type the database supplies.
     */
    var server_time: Any? = null
    var previous_chat_type: String? = null
    var previous_message: String? = null
    var reply_firebase_message_id: String? = null
    var url: String? = null
    /**
     * The flag is nullable, so an absent value stays null rather than becoming false.
     */
    var has_sender_liked: Boolean? = null
    var has_receiver_liked: Boolean? = null
    var own_message = false // is this is the message related to current user or other
    var messageKey: String? = null

}
