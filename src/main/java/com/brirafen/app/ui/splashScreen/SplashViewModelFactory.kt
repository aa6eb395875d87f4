/*
 * Hands the activity's default ViewModelProvider factory to the lazy SplashActivityViewModel
 * lookup, reading it on each invoke.
 */
package com.brirafen.app.ui.splashScreen

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class SplashViewModelFactory(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
