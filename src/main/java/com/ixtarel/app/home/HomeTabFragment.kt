/*
 * Renders one of four home pages, chosen by its "POSITION" argument. Pages 0 to 2 create
 * presenters, hand them this fragment and store them on HomeActivity, whose refresh methods then
 * reload them. Page 3 adds two buttons that open YourLikesActivity and redraws the stored first
 * name on every resume. show, openProfile and openChat are public entry points. Sections are kept
 * by title, so a repeated show replaces a section's rows instead of stacking new ones.
 */
package com.ixtarel.app.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.ixtarel.app.R
import com.ixtarel.app.chat.ChatActivity
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.MatchesModel
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.yourLikes.YourLikesActivity

/**
 * One home page. Its presenters are registered on HomeActivity, which reloads them; each shows its
 * lists as titled sections of tappable rows.
 */
class HomeTabFragment : Fragment() {
    private lateinit var content: LinearLayout
    /**
     * Cleared in onCreateView, because a new view brings a new content layout and the old sections
     * belong to the discarded one.
     */
    private val sections = HashMap<String, LinearLayout>()
    /**
     * The cast fails when the fragment is not attached to a HomeActivity.
     */
    val home get() = activity as HomeActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sections.clear()
        content = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; setPadding(32, 32, 32, 32) }
        return ScrollView(requireContext()).apply { addView(content) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        when (requireArguments().getInt("POSITION")) {
            // Only the members page refreshes its presenter directly; pages 1 and 2 load through
            // HomeActivity's refresh methods.
            0 -> home.membersPresenter = MembersPresenter(this).also { it.refreshFeed() }
            1 -> { home.invitesPresenter = InvitesPresenter(this); home.refreshInvitesTab() }
            2 -> {
                home.messagesPresenter = MessagesPresenter(this)
                // messagesPresenter was set on the line above, so the !! holds here.
                home.connectionsPresenter = ConnectionsPresenter(this, home.messagesPresenter!!)
                home.refreshConnectionsTab()
            }
            else -> for ((label, passed) in listOf("Requested" to false, "Recent Passes" to true)) content.addView(Button(requireContext()).apply {
                text = label
                setOnClickListener { startActivity(Intent(context, YourLikesActivity::class.java).putExtra("IS_PASSED_LIST", passed)) }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // With no stored name, listOfNotNull yields no rows and the section reads "Profile (0)".
        if (requireArguments().getInt("POSITION") == 3) show("Profile", listOfNotNull(PreferenceStore.instance.getString("OWN_FIRST_NAME", null)))
    }

    /** Replaces a section's rows; a tap on row i calls onClick(i). */
    fun show(title: String, rows: List<String>, onClick: ((Int) -> Unit)? = null) {
        // A new section is inserted at index 0, so later sections sit above earlier ones and above
        // page 3's buttons. After show("A") and then show("B"), B is on top.
        val section = sections.getOrPut(title) { LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }.also { content.addView(it, 0) } }
        section.removeAllViews()
        // The header counts the rows, for example "Invites (3)".
        section.addView(TextView(requireContext()).apply { text = "$title (${rows.size})"; textSize = 20f; setPadding(0, 24, 0, 8) })
        rows.forEachIndexed { i, row ->
            section.addView(TextView(requireContext()).apply {
                text = row
                textSize = 16f
                setPadding(0, 12, 0, 12)
                // Rows get a listener only when onClick is given. Each listener captures its own
                // index i.
                onClick?.let { f -> setOnClickListener { f(i) } }
            })
        }
    }

    /** Opens a profile over the home screen (back closes it). */
    fun openProfile(profile: ProfileModel) {
        // The profile is added into home_overlay under a tag, so it sits above the home content
        // without replacing it.
        home.supportFragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_right)
            .add(R.id.home_overlay, ProfileFragment().apply { setProfile(profile) }, "InvitesProfileFragment").commit()
    }

    /** Opens the chat with a match, with the extras ChatActivity reads. */
    fun openChat(match: MatchesModel, reportOptions: ArrayList<ItemValues>?) {
        // The same conversation id is sent under both CONVERSATION_ID and LINKED_CONVERSATION_ID.
        startActivity(Intent(context, ChatActivity::class.java).putExtra("REF_ID", match.getMatchesRefId()).putExtra("USER_NAME", match.getFirstname())
            .putExtra("PARTNER_AVATAR", match.getMatchesAvatar()).putExtra("CAN_SEND_MESSAGE", match.isCanSendMessage())
            .putExtra("CONVERSATION_ID", match.getConversationid()).putExtra("LINKED_CONVERSATION_ID", match.getConversationid())
            .putParcelableArrayListExtra("REPORT_OPTIONS", reportOptions))
    }

    companion object {
        fun newInstance(position: Int) = HomeTabFragment().apply { arguments = bundleOf("POSITION" to position) }

        /**
         * Falls back to first_name, then to "" when both are null.
         */
        fun name(profile: ProfileModel) = profile.generalInformation?.firstNameAndAgeString ?: profile.first_name.orEmpty()
    }
}
