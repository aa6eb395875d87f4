/*
 * Sends a like for the current discover profile and observes the repository result as LiveData
 * tied to the view lifecycle. On error, one daily like is restored to the cached own info and a
 * snackbar shows either the backend message or a generic error. On success, one analytics event is
 * logged, chosen by the profile's earlier state.
 */
package app.ui.home.actions

import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import app.util.showErrorSnackbarConstraint
import app.util.showSnackbar
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.home.OwnInfo

suspend fun likeAndNextCoroutine (discoverFragment: DiscoverFragment, params:HashMap<String, String>) {
    val liveData = discoverFragment.discoverViewModel.repository.connectProfile(params).asLiveData()
    // The observer is removed when the view lifecycle is destroyed, so results arriving after that
    // are dropped.
    liveData.observe(discoverFragment.viewLifecycleOwner, Observer {
        when(it) {
            is ApiResponse.Error -> {
                //give the daily like back on error
                discoverFragment.homeViewModel.ownInfo?.let { ownInfo: OwnInfo ->
                    ownInfo.daily_likes_left += 1
                }
                // An inactive fragment gets no snackbar, though the daily like count has already
                // been adjusted.
                if (discoverFragment.isActive) {
                    if (it.errorResponse.is_backend_error() && !it.errorResponse.message.isNullOrEmpty()) {
                        showErrorSnackbarConstraint(
                            discoverFragment.binding.root,
                            it, discoverFragment.requireContext()
                        )
                    } else {
                        showSnackbar(
                            discoverFragment.requireContext(),
                            discoverFragment.binding.root,
                            discoverFragment.resources.getString(R.string.error_message)
                        )
                    }
                }
            }
            is ApiResponse.Loading -> {

            }
            is ApiResponse.Success -> {
                // A received like takes precedence over a sent request, so a profile with both
                // logs match_like.
                if (discoverFragment.currentProfile.has_received_like ) {

                    discoverFragment.eventLogger.logEvent("match_like", true)
                } else if (discoverFragment.currentProfile.has_sent_request ) {
                    discoverFragment.eventLogger.logEvent("match_note", true)
                } else {
                    discoverFragment.eventLogger.logEvent("profile_like", true)
                }
            }
        }
    })
}
