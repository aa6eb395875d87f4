/*
 * Turns like taps on a profile's rows into calls to openSendReply, each with its own message type
 * and only the arguments of that kind set, the rest passed as null.
 */
package app.ui.home.actions

import app.chat.matches.ProfileAdapter
import com.brirafen.app.data.enums.MessageType
import com.brirafen.app.data.model.Profile
import com.brirafen.app.ui.home.ViewProfileFragment
import java.io.File

/** Likes on a profile's rows open the note composer for what was liked; the footer opens report/block. */
class ProfileItemClickHandler(private val fragment: ViewProfileFragment, private val profile: Profile) :
    ProfileAdapter.LikeCallbacks {
    /**
     * Read on each call, so it always follows the profile given to the constructor.
     */
    private val ref get() = profile.general_information.ref

    override fun onAudioPromptLiked(question: String, questionId: String, audioUrl: String, audioFile: File) =
        fragment.openSendReply(ref, MessageType.audio_prompt, question, null, null, questionId, audioUrl, audioFile, null, null, null)

    override fun onIcebreakerLiked(question: String?, answer: String?, answerId: String?) =
        fragment.openSendReply(ref, MessageType.icebreaker, question, answer, answerId, null, null, null, null, null, null)

    override fun onImageLiked(image: String, question: String, questionId: String) =
        fragment.openSendReply(ref, MessageType.image_message, null, null, null, null, null, null, image, question, questionId)

    /**
     * A plain tap on an image, without a like, does nothing here.
     */
    override fun onImageClicked(image: String) {}

    /**
     * Reuses the report listener, passing the root view as the clicked view, so the fragment's
     * view must exist.
     */
    override fun onReportBlock() = ViewProfileReportClickListener(fragment).onClick(fragment.binding!!.root)
}
