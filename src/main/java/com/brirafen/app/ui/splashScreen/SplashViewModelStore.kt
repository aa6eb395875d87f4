/*
 * Returns the activity's ViewModelStore on each call, so SplashActivityViewModel is scoped to that
 * activity.
 */
package com.brirafen.app.ui.splashScreen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class SplashViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
