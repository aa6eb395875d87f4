/*
 * Four presenters feed the tabs of a HomeTabFragment. Each one fetches a list through the REST
 * service, turns its entries into row labels and passes them to the page's show call under a tab
 * title. They also set badges and loading flags on the page's home. ConnectionsPresenter fills the
 * Messages tab as well, by writing through the MessagesPresenter it is given.
 */
package com.ixtarel.app.home

import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/**
 * This is a getter, so each request reads the current REST service. The service must be non-null
 * at that moment, or the !! throws.
 */
private val api get() = SessionCleaner.restApi()!!

/** The members feed; its answer carries the own info that sets the home badges. */
class MembersPresenter(page: HomeTabFragment) : Presenter<HomeTabFragment>(page) {
    private var ownInfo: OwnInfo? = null

    fun refreshFeed() = call(api.getProfiles(), {
        // A null users list shows as an empty tab. On failure, the trailing lambda shows the
        // message, when there is one, as the tab's single row.
        view?.show("Members", it.users.orEmpty().map(HomeTabFragment::name))
        // The badges change only when the answer carries own info.
        it.ownInfo?.let { info -> view?.home?.onOwnInfoUpdated(info) }
    }) { view?.show("Members", listOfNotNull(it)) }

    fun onTabSelected() {}

    fun onAppResumed() = refreshFeed()

    fun onOwnInfoUpdated(info: OwnInfo?) {
        ownInfo = info
    }
}

/** Likes and invites received; a row opens the profile over the screen. Seeing the tab marks them seen. */
class InvitesPresenter(page: HomeTabFragment) : Presenter<HomeTabFragment>(page) {
    fun onTabSelected() = call(api.markInvitesAndLikesSeen(), {}) {}

    fun reload(visible: Boolean) = call(api.getInvitesAndLikesList(), {
        // Likes come first and invites after, so a row index maps back into this combined list.
        // For example, 2 likes and 3 invites give rows 0–1 for likes and rows 2–4 for invites.
        val profiles = it.likesList.orEmpty() + it.invitesList.orEmpty()
        view?.show("Invites", profiles.map(HomeTabFragment::name)) { i -> view?.openProfile(profiles[i]) }
        // Both the answer branch and the failure branch clear the loading flag.
        view?.home?.invitesTabLoading = false
        view?.home?.refreshInvitesCount(it.likes_received_count, it.total_invites)
        // When the tab is on screen, the fresh list is marked seen at once, through the same
        // request that onTabSelected sends.
        if (visible) onTabSelected()
    }) { view?.home?.invitesTabLoading = false }

    fun onOwnInfoUpdated(info: OwnInfo) {}
}

/** Connections without messages yet; the same answer's conversations go to the messages presenter. A row of either opens the chat. */
class ConnectionsPresenter(page: HomeTabFragment, private val messages: MessagesPresenter) : Presenter<HomeTabFragment>(page) {
    fun onTabSelected() {}

    fun reload(visible: Boolean) = call(api.getCombinedMatches(), {
        // The report options come with the message list and are passed to the chat opened from
        // either list. When the message list is missing they are null.
        val options = it.messagelistResponse?.getMatchesReportOptions()
        val linked = it.activelinkedUsers?.users.orEmpty()
        view?.show("Connections", linked.map { m -> m.getFirstname().orEmpty() }) { i -> view?.openChat(linked[i], options) }
        val conversations = it.messagelistResponse?.messages.orEmpty()
        // Conversations reach the Messages tab as "name: message" rows. A tap opens the chat with
        // the conversation entry at that index.
        messages.show(conversations.map { m -> "${m.getFirstname()}: ${m.getMatchMessage()}" }) { i -> view?.openChat(conversations[i], options) }
        view?.home?.connectionsTabLoading = false
        view?.home?.updateConnectionsCount(it.totalConnectionsCount)
    }) { view?.home?.connectionsTabLoading = false }

    fun onOwnInfoUpdated(info: OwnInfo) {}

    fun onProfileClosed() {}
}

/**
 * Fetches nothing itself: ConnectionsPresenter pushes rows into it, and it forwards them to the
 * page under the Messages title.
 */
class MessagesPresenter(page: HomeTabFragment) : Presenter<HomeTabFragment>(page) {
    fun show(rows: List<String>, onClick: (Int) -> Unit) = view?.show("Messages", rows, onClick)

    fun updateOwnInfo(info: OwnInfo?) {}
}
