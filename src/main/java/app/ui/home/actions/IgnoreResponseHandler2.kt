/*
 * A response callback that discards every ApiResponse, whatever its state.
 */
package app.ui.home.actions

import com.brirafen.app.data.model.ApiResponse

object IgnoreResponseHandler2 : (ApiResponse<*>) -> Unit {

    override fun invoke(response: ApiResponse<*>) {
    }
}
