/*
 * Row bindings for the matches screen: likes received, the horizontal strip of new matches and its
 * items, conversation rows, a title row and a bottom progress row. Each wraps a view inflated
 * elsewhere and looks up its children once, when constructed; each bind function only calls the
 * constructor. Several classes expose one view under two property names, and both names hold the
 * same reference.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

// View bindings of the matches list rows; MatchesAdapter and MatchesAdapter2 name some views differently.

/** item_matches_title.xml */
class MatchesTitleBinding(val root: View) {
    companion object {
        /**
         * The title row exposes no children, only its root.
         */
        fun bind(view: View) = MatchesTitleBinding(view)
    }
}

/** linked_user.xml: the likes-received row. */
class LikeReceivedBinding(val root: View) {
    val likesContainer: View = root.findViewById(R.id.likes_container)
    /**
     * container is the same object as likesContainer, not a copy, so a visibility change made
     * through either name affects the one view.
     */
    val container = likesContainer
    val titleText: TextView = root.findViewById(R.id.title_text)
    val title = titleText
    val subtitleText: TextView = root.findViewById(R.id.subtitle_text)
    val subtitle = subtitleText
    val likeAvatarImage: ImageView = root.findViewById(R.id.like_avatar_image)
    val avatar = likeAvatarImage
    val noLikesView: View = root.findViewById(R.id.no_likes_view)
    /**
     * placeholder is declared after noLikesView, so the alias copies a reference that is already
     * set.
     */
    val placeholder = noLikesView

    companion object {
        fun bind(view: View) = LikeReceivedBinding(view)
    }
}

/** linked_active_list_view.xml: the horizontal list of new matches. */
class MatchesActiveListBinding(val root: View) {
    val linkedUsersRecyclerView: RecyclerView = root.findViewById(R.id.linked_users_recycler_view)
    /**
     * linkedList is the same RecyclerView as linkedUsersRecyclerView; an adapter set through
     * either name serves both.
     */
    val linkedList = linkedUsersRecyclerView
    val divider: View = root.findViewById(R.id.divider)

    companion object {
        fun bind(view: View) = MatchesActiveListBinding(view)
    }
}

/** item_matched_user_view.xml: one conversation row. */
class MatchedUserBinding(val root: View) {
    val avatarImage: ImageView = root.findViewById(R.id.avatar_image)
    /**
     * avatar aliases avatarImage, while the other views in this row have one name each.
     */
    val avatar = avatarImage
    val nameText: TextView = root.findViewById(R.id.name_text)
    val messageText: TextView = root.findViewById(R.id.message_text)
    val dateText: TextView = root.findViewById(R.id.date_text)
    val readUnreadIcon: View = root.findViewById(R.id.read_unread_icon)

    companion object {
        fun bind(view: View) = MatchedUserBinding(view)
    }
}

/** linked_user_item.xml: one new match in the horizontal list. */
class LinkedUserItemBinding(val root: View) {
    val avatarImage: ImageView = root.findViewById(R.id.avatar_image)
    val nameText: TextView = root.findViewById(R.id.name_text)
    val readUnreadIcon: View = root.findViewById(R.id.read_unread_icon)

    companion object {
        fun bind(view: View) = LinkedUserItemBinding(view)
    }
}

/** bottom_progress_view.xml */
class BottomProgressBinding(val root: View) {
    /**
     * Typed as View, so only generic view calls are available without a cast.
     */
    val progressBar: View = root.findViewById(R.id.progress_bar)

    companion object {
        fun bind(view: View) = BottomProgressBinding(view)
    }
}
