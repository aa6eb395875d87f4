/*
 * Requests pages of one of two profile lists, fixed by passedList at construction, through the
 * shared REST client, and passes each answer to the attached listener. Success and failure both
 * stop the refresh indicator. Only a loadPage without a cursor counts as a refresh;
 * loadPageWithCursors never does.
 */
package com.ixtarel.app.yourLikes

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.responses.YourLikesResponse
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** Pages the requested list (two cursors) or the recent passes (one cursor); a page without a cursor starts the list again. */
class YourLikesPresenter(listener: Listener, private val passedList: Boolean) : Presenter<YourLikesPresenter.Listener>(listener) {

    interface Listener {
        fun onItemsLoaded(items: List<ItemValues>?)
        fun onResponse(response: YourLikesResponse?, refresh: Boolean)
        fun onLoadFinished()
        fun onHideBannerRequested(hide: Boolean)
        fun onRefreshRequested()
        fun onRefreshStopped()
        fun onRefreshVisible()
    }

    /**
     * This is a getter, so each use asks SessionCleaner again and picks up a client rebuilt after
     * a base URL change or a session clear.
     */
    private val api get() = SessionCleaner.restApi()!!

    fun isPassedList() = passedList

    /** pullToRefresh: the swipe's own spinner shows, else the list shows its loading state. */
    fun loadPage(cursor: String?, pullToRefresh: Boolean) {
        if (cursor == null && !pullToRefresh) view?.onRefreshRequested()
        // Take loadPage(null, false) on the requested list: it calls onRefreshRequested, builds a
        // map whose only cursor value is empty, and load drops that entry, so the request goes out
        // with no cursor and refresh true.
        load(if (passedList) hashMapOf("nextCursor" to cursor.orEmpty()) else hashMapOf("nextCursor_1" to cursor.orEmpty()), cursor == null)
    }

    fun loadPageWithCursors(cursor1: String?, cursor2: String?) =
        load(hashMapOf("nextCursor_1" to cursor1.orEmpty(), "nextCursor_2" to cursor2.orEmpty()), false)

    private fun load(params: HashMap<String, String>, refresh: Boolean) {
        // Removing from the map's values view removes the whole entries, so a missing cursor is
        // left out of the query instead of being sent blank.
        params.values.removeAll { it.isEmpty() }
        call(if (passedList) api.getPassedProfiles(params) else api.getRequestedProfiles(params), {
            view?.onItemsLoaded(it.getReportOptions())
            view?.onResponse(it, refresh)
            view?.onRefreshStopped()
            view?.onRefreshVisible()
            view?.onHideBannerRequested(it.owninfo?.isHas_subscription == true)
        }) {
            view?.onRefreshStopped()
            view?.onLoadFinished()
        }
    }

    fun destroy() = detach()
}
