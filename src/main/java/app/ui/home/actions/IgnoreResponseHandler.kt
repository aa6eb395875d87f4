package app.ui.home.actions

import com.brirafen.app.data.model.ApiResponse

/**
 * Accepts every response state, errors included, and does nothing. Used where no UI reaction is
 * needed.
 */
object IgnoreResponseHandler : (ApiResponse<NothingResponse>) -> Unit {

    override fun invoke(response: ApiResponse<NothingResponse>) {}
}
