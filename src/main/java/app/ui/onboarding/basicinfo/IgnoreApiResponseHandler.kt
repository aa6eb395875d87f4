/*
 * Response observer that does nothing, for calls whose result is not used.
 */
package app.ui.onboarding.basicinfo

import com.brirafen.app.data.model.ApiResponse

object IgnoreApiResponseHandler : (ApiResponse<*>) -> Unit {
    override fun invoke(response: ApiResponse<*>) = Unit
}
