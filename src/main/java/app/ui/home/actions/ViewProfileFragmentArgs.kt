/*
 * Holds the profile screen's arguments and rebuilds them from a navigation Bundle. fromBundle
 * requires sendInvite, ownProfile, isConnection, refId, conversationId and isFromInvites. It
 * throws IllegalArgumentException if any is absent, and also if refId is null. The other five fall
 * back to the constructor defaults. The extra read-only properties expose the same fields under
 * other names.
 */
package app.ui.home.actions

import android.os.Bundle
import androidx.navigation.NavArgs

data class ViewProfileFragmentArgs(
        val sendInvite: Boolean,
        val ownProfile: Boolean,
        val isConnection: Boolean,
        val refId: String,
        val conversationId: Int,
        val isFromInvites: Boolean,
        val isLikedUser: Boolean = false,
        val replyId: Int = 0,
        val invitesProfilePosition: Int = -1,
        val isFromSelect: Boolean = false,
        val position: Int = 0,
) : NavArgs {
    val isOwnProfile get() = ownProfile
    val isFromLikes get() = isLikedUser
    val fromLikes get() = isLikedUser
    val fromList get() = isFromSelect
    /**
     * Derived, not stored: conversationId 12 gives true, while 0 or any negative id gives false.
     */
    val isFromChat get() = conversationId > 0
    val selectPosition get() = position
    /**
     * This is -1 when no invitesProfilePosition was passed.
     */
    val likesIndex get() = invitesProfilePosition

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): app.ui.home.actions.ViewProfileFragmentArgs {
            return bundle.run {
                // This makes the Bundle unparcel its contents with this class's loader.
                setClassLoader(app.ui.home.actions.ViewProfileFragmentArgs::class.java.classLoader)

                // Checks run in constructor order, so when several keys are missing, the error
                // names the first one.
                if (!bundle.containsKey("sendInvite")) {
                    throw java.lang.IllegalArgumentException("Required argument \"sendInvite\" is missing and does not have an android:defaultValue")
                }

                val sendInvite = bundle.getBoolean("sendInvite")
                if (!bundle.containsKey("ownProfile")) {
                    throw java.lang.IllegalArgumentException("Required argument \"ownProfile\" is missing and does not have an android:defaultValue")
                }

                val ownProfile = bundle.getBoolean("ownProfile")
                if (!bundle.containsKey("isConnection")) {
                    throw java.lang.IllegalArgumentException("Required argument \"isConnection\" is missing and does not have an android:defaultValue")
                }

                val isConnectionEnabled = bundle.getBoolean("isConnection")

                // A present key holding null and an absent key throw with different messages.
                val refId = if (bundle.containsKey("refId")) bundle.getString("refId")
                        ?: throw java.lang.IllegalArgumentException("Argument \"refId\" is marked as non-null but was passed a null value.") else throw java.lang.IllegalArgumentException("Required argument \"refId\" is missing and does not have an android:defaultValue")

                val conversationId = if (bundle.containsKey("conversationId")) bundle.getInt("conversationId")
                        else throw java.lang.IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")

                if (!bundle.containsKey("isFromInvites")) {
                    throw java.lang.IllegalArgumentException("Required argument \"isFromInvites\" is missing and does not have an android:defaultValue")
                }
                val isFromInvites = bundle.getBoolean("isFromInvites")

                // Each optional value is read only if its key exists; otherwise it gets the
                // matching default. replyId is read from the key "reply_id", while the other keys
                // match their field names.
                return app.ui.home.actions.ViewProfileFragmentArgs(
                        sendInvite,
                        ownProfile,
                        isConnectionEnabled,
                        refId,
                        conversationId,
                        isFromInvites,
                        if (containsKey("isLikedUser")) getBoolean("isLikedUser") else false,
                        if (containsKey("reply_id")) getInt("reply_id") else 0,
                        if (containsKey("invitesProfilePosition")) getInt("invitesProfilePosition") else -1,
                        if (containsKey("isFromSelect")) getBoolean("isFromSelect") else false,
                        if (containsKey("position")) getInt("position") else 0
                )
            }
        }
    }
}
