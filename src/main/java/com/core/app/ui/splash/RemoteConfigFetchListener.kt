/*
 * Starts a Remote Config fetch-and-activate once an earlier task completes, then prints whether it
 * succeeded.
 */
package com.core.app.ui.splash

import com.brirafen.app.ui.splashScreen.SplashActivity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Once the settings are applied, fetches and activates the remote values. */
class RemoteConfigFetchListener(
    private val remoteConfig: FirebaseRemoteConfig,
    private val activity: SplashActivity
) : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        // Runs whether or not the earlier task succeeded. The listener is tied to the activity, so
        // it is dropped once the activity stops.
        remoteConfig.fetchAndActivate().addOnCompleteListener(activity) {
            println("Remote config fetched: ${it.isSuccessful}")
        }
    }
}
