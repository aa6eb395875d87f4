package app.ui.home.actions

import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.RecentPassResponse
import com.brirafen.app.ui.home.ViewProfileFragment

/** The next page of requested users: its first profile shows, an empty page closes the screen. */
class RequestedUsersHandler(private val fragment: ViewProfileFragment) : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) {
        val page = (response as? ApiResponse.Success<*>)?.data as? RecentPassResponse ?: return
        fragment.homeViewModel.requestedUsers = page
        if (page.users.isEmpty()) fragment.navController.popBackStack()
        else {
            fragment.passIndex = 0
            fragment.currentProfile = page.users[0]
            fragment.bindProfile()
        }
    }
}
