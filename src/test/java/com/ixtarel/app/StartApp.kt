package com.ixtarel.app

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The README's start command (not part of the test run): starts the backend stand-in, then the manifest's
 * Application and launcher activity, waits for the first screen, prints its texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val backend = AppRun.startBackend()
        try {
            val context = RuntimeEnvironment.getApplication()
            val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(launch.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(type, launch).setup().get()
            val nav = ((activity as FragmentActivity).supportFragmentManager
                .findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
            AppRun.await { nav.currentDestination?.id != R.id.splashScreenFragment }
            repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } // let the first screen settle
            println("Application: ${context.javaClass.name}; activity: ${type.name}; screen: ${nav.currentDestination?.label ?: nav.currentDestination}")
            AppRun.texts(activity.window.decorView).forEach { println("  | $it") }
            AppRun.screenshot(activity.window.decorView, File("target/start.png"))
            println("Screenshot: target/start.png")
        } finally {
            backend.stop()
        }
    }
}
