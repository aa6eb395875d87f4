package com.ixtarel.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.ui.splashScreen.SplashActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import java.io.File

/** Test helper: starts the backend stand-in, runs the main looper until a condition holds, reads and draws screens. */
object AppRun {
    /**
     * Starts the backend stand-in on free local ports and points the app's settings at it. An app crash prints its
     * stack trace (the test then fails on its checks) instead of Crashlytics ending the JVM with System.exit.
     */
    @JvmStatic
    fun startBackend(): BackendServer = BackendServer.start(0, 0).also {
        Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }
        // Robolectric creates no manifest content providers by itself; Picasso finds its context through one
        // (not yet possible when called before the test's application exists, e.g. from @BeforeClass).
        runCatching { Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java) }
        System.setProperty("app.api.url", "http://127.0.0.1:${it.httpPort}/")
        System.setProperty("app.socket.url", "http://127.0.0.1:${it.socketPort}")
    }

    /** Logs the phone number in on the backend stand-in (a new number makes a new account) and stores the token. */
    @JvmStatic
    fun logIn(backend: BackendServer, phone: String): String {
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        return token
    }

    /** Starts the launcher activity and returns its navigation controller once the splash has routed. */
    @JvmStatic
    fun launch(): Pair<SplashActivity, NavController> {
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val nav = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        await { nav.currentDestination?.id != R.id.splashScreenFragment }
        return activity to nav
    }

    /** Runs the main looper until the condition holds or twenty seconds pass; returns its last value. */
    @JvmStatic
    fun await(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    /** The texts of the shown TextViews under root, in layout order. */
    @JvmStatic
    fun texts(root: View): List<String> = if (!root.isShown) emptyList() else
        listOfNotNull((root as? TextView)?.text?.toString()?.takeIf { it.isNotEmpty() }) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList())

    /** Lays the window out at phone size and saves it as a PNG. */
    @JvmStatic
    fun screenshot(root: View, file: File) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
