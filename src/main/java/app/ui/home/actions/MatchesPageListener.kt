/*
 * Records the selected match and loads the next page of linked connections when the last loaded
 * user is reached. The results go to an ActiveUsersObserver.
 */
package app.ui.home.actions

import androidx.lifecycle.asLiveData

class MatchesPageListener(val fragment: MatchesFragment) : (Int, Int) -> Unit {
    override fun invoke(matchedUserPosition: Int, position: Int) {
        fragment.homeViewModel.selectedPosition = matchedUserPosition
        val users = fragment.homeViewModel.combinedMatches?.active_linked_users?.users
        // With 20 loaded users, only position 19 counts as last. A null list never triggers a
        // load.
        val isLastItem: Boolean = users != null && position == users.size - 1
        if (!isLastItem || fragment.homeViewModel.pageNumber == fragment.matchesResponse.active_linked_users.total_pages) {
            return
        }
        // Both page counters advance before the request, so the request asks for the new page. For
        // example, page 2 becomes "3".
        fragment.homeViewModel.pageNumber++
        fragment.matchesAdapter.currentPage++
        fragment.matchesViewModel.repository.getLinkedConnections(
            hashMapOf("page" to fragment.homeViewModel.pageNumber.toString())
        ).asLiveData().observe(
            fragment.viewLifecycleOwner,
            ActiveUsersObserver(ActiveUsersResponseHandler(fragment))
        )
    }
}
