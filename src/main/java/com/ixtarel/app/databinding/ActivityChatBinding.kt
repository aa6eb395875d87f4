/*
 * Finds every chat screen view once at construction and offers setters that change visibility in
 * pairs. setCanSendMessage swaps editText for lockedInputView, setHasConversation swaps the
 * message list for the empty view, and setShowInput shows or hides inputLayout on its own. The
 * Impl subclass adds nothing.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixtarel.app.R

abstract class ActivityChatBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val backButton: View = root.findViewById(R.id.back_button)
    val profileImage: ImageView = root.findViewById(R.id.profile_image)
    val profileName: TextView = root.findViewById(R.id.profile_name)
    val menuButton: View = root.findViewById(R.id.menu_button)
    val offlineView: View = root.findViewById(R.id.offline_view)
    val verifyBanner: View = root.findViewById(R.id.verify_banner)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    val emptyView: TextView = root.findViewById(R.id.empty_view)
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
    val replyLayout: View = root.findViewById(R.id.reply_layout)
    val replyUserName: TextView = root.findViewById(R.id.reply_user_name)
    val replyMessageText: TextView = root.findViewById(R.id.reply_message_text)
    val closeReplyButton: View = root.findViewById(R.id.close_reply_button)
    val inputLayout: View = root.findViewById(R.id.input_layout)
    val editText: EditText = root.findViewById(R.id.edit_text)
    /**
     * Shown in place of editText when sending is not allowed; the unlock views that follow are
     * only exposed and are never toggled here.
     */
    val lockedInputView: View = root.findViewById(R.id.locked_input_view)
    val unlockTitle: View = root.findViewById(R.id.unlock_title)
    val unlockText: View = root.findViewById(R.id.unlock_text)
    val unlockButton: Button = root.findViewById(R.id.unlock_button)
    val sendButton: View = root.findViewById(R.id.send_button)

    fun setUserName(userName: String?) {
        profileName.text = userName
    }

    fun setPartnerAvatar(partnerAvatar: String?) {
        // A null avatar leaves the current image as it is. Otherwise Glide loads the address,
        // crops it to a circle and ties the request to the screen that holds profileImage.
        if (partnerAvatar != null) Glide.with(profileImage).load(partnerAvatar).circleCrop().into(profileImage)
    }

    fun setStartMessage(startMessage: String?) {
        // This text is only seen while setHasConversation(false) keeps emptyView visible.
        emptyView.text = startMessage
    }

    fun setCanSendMessage(canSendMessage: Boolean) {
        editText.visibility = if (canSendMessage) View.VISIBLE else View.GONE
        lockedInputView.visibility = if (canSendMessage) View.GONE else View.VISIBLE
    }

    fun setHasConversation(hasConversation: Boolean) {
        recyclerView.visibility = if (hasConversation) View.VISIBLE else View.GONE
        emptyView.visibility = if (hasConversation) View.GONE else View.VISIBLE
    }

    fun setShowInput(showInput: Boolean) {
        // Works apart from setCanSendMessage, which keeps its own choice between editText and
        // lockedInputView.
        inputLayout.visibility = if (showInput) View.VISIBLE else View.GONE
    }
}

class ActivityChatBindingImpl(component: DataBindingComponent?, root: View) : ActivityChatBinding(component, root)
