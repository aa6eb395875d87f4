/*
 * Wraps a plain function as a LiveData observer of app-launch responses and passes each emitted
 * value to it unchanged.
 */
package com.core.app.ui.splash

import androidx.lifecycle.Observer
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.AppLaunchResponse

/** Hands each app-launch state to the handler. */
class AppLaunchObserver(private val handler: (ApiResponse<AppLaunchResponse>) -> Unit) :
    Observer<ApiResponse<AppLaunchResponse>> {
    override fun onChanged(value: ApiResponse<AppLaunchResponse>) = handler(value)
}
