/*
 * Consumes a raw response result in any state and does nothing with it.
 */
package app.ui.home.actions

import com.brirafen.app.data.model.ApiResponse
import okhttp3.ResponseBody

object IgnoreResponseHandler : (ApiResponse<ResponseBody>) -> Unit {

    override fun invoke(response: ApiResponse<ResponseBody>) {}
}
