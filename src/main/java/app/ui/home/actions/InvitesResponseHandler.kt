/*
 * Drives the profile viewer while the next invites page loads: the loading view shows during
 * Loading and hides on both outcomes. On success the page is appended to the cached invites, then
 * the profile at currentIndex is bound and slid in. If that index is still out of range, the
 * screen is popped instead.
 */
package app.ui.home.actions

import android.view.View
import android.view.animation.AnimationUtils
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.InvitesResponse
import com.brirafen.app.ui.home.ViewProfileFragment
import app.analytics.UiUtils

class InvitesResponseHandler(
    private val fragment: ViewProfileFragment,
) : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
        when (response) {
            is ApiResponse.Error -> {
                // Hidden before the isActive check, so the spinner clears even when no snackbar is
                // shown.
                fragment.binding!!.loadingView.visibility = View.GONE
                if (fragment.isActive) {
                    if (response.errorResponse.is_backend_error && !response.errorResponse.message.isNullOrEmpty()) {
                        UiUtils.showSnackbar(fragment.requireContext(), fragment.binding!!.root, response.errorResponse.message!!)
                    } else {
                        UiUtils.showSnackbar(fragment.requireContext(), fragment.binding!!.root, fragment.getString(R.string.error_message))
                    }
                }
            }

            is ApiResponse.Loading -> {
                fragment.binding!!.loadingView.visibility = View.VISIBLE
            }
            is ApiResponse.Success -> {
                fragment.binding!!.loadingView.visibility = View.GONE
                // The cursor is replaced and the users are appended, so earlier pages stay and
                // their indices remain valid. For example, with currentIndex 5 and 5 cached users,
                // the page needs at least one new user to bind.
                fragment.homeViewModel.invitesResponse!!.nextCursor = (response.data!! as InvitesResponse).nextCursor
                fragment.homeViewModel.invitesResponse!!.users.addAll((response.data as InvitesResponse).users)
                // An empty page leaves nothing at currentIndex, and the screen closes.
                if (fragment.currentIndex !in fragment.homeViewModel.invitesResponse!!.users.indices) {
                    fragment.navController.popBackStack()
                    return
                }
                fragment.currentProfile =
                    fragment.homeViewModel.invitesResponse!!.users.get(fragment.currentIndex)
                fragment.bindProfile()
                val slideUpAnimation =
                    AnimationUtils.loadAnimation(fragment.context, R.anim.slide_up)
                fragment.binding!!.contentView.startAnimation(slideUpAnimation)
            }
        }
    }
}
