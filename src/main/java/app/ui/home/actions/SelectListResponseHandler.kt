package app.ui.home.actions

import app.analytics.UiUtils
import app.ui.util.UiHelpers
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.response.select.SelectListResponse

/**
 * Observer callback that wires the “SELECT” list API response to UI.
 *
 * Called from [SelectFragment]:
 *  - On success: if the stored list already has users, appends the new
 *    items to it, sets the "has next page" flag based on the next cursor
 *    in the response; the adapter is always notified.
 *  - On error: shows the backend message if present, otherwise
 *    R.string.error_message.
 *  - On loading: no-op.
 */
class SelectListResponseHandler(
    private val fragment: SelectFragment,
) : (ApiResponse<*>) -> Unit {

    /**
     * Error feedback is skipped when inactive. A success updates the list even then.
     */
    override fun invoke(response: ApiResponse<*>) {
        if (response is ApiResponse.Error) {
            if (!fragment.isActive) {
                return
            }
            // The generic text is used unless the error is a backend error with a non-empty
            // message.
            if (!response.errorResponse.is_backend_error
                || response.errorResponse.message.isNullOrEmpty()
            ) {
                UiUtils.showSnackbar(
                    fragment.requireContext(),
                    fragment.binding!!.root,
                    fragment.resources.getString(R.string.error_message)
                )
            } else {
                UiHelpers.showErrorSnackbarConstraint(
                    fragment.binding!!.root,
                    "binding.root",
                    response,
                    fragment.requireContext(),
                    fragment.binding!!.root
                )
            }
        } else if (response is ApiResponse.Loading) {
            // noop
        } else if (response is ApiResponse.Success) {
            // A null body skips the merge but still reaches notifyDataSetChanged below.
            val selectListResponse = response.data as SelectListResponse?
            if (selectListResponse != null) {
                // isLoadingMore is cleared only when the body is non-null.
                fragment.isLoadingMore = false
                // New users are merged only into a non-empty stored list. With a null or empty
                // stored list, the page, cursor and hasMore stay as they were. A null stored
                // response throws here.
                if (!fragment.homeViewModel.selectResponse!!.users.isNullOrEmpty()) {
                    // For example, a null nextCursor gives hasMore false, and any cursor value
                    // gives true.
                    fragment.selectAdapter.showFooter = selectListResponse.nextCursor != null
                    fragment.homeViewModel.selectResponse!!.nextCursor = selectListResponse.nextCursor
                    fragment.homeViewModel.selectResponse!!.users.addAll(
                        selectListResponse.users
                    )
                }
            }
            // The whole list is redrawn, because the appended range is not tracked.
            fragment.selectAdapter.notifyDataSetChanged()
        }
    }
}
