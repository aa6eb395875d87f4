/*
 * Tests the gesture verification and selfie screens, starting from seeded account 8, whose start
 * destination is imageInappropriateFragment. open navigates by action and waits until the current
 * fragment is of the reified type T and has a view. The gesture test first takes the capture
 * failure path, then hands over a saved picture as CameraX would. It checks the resulting toast,
 * the unchanged destination and the view model's status.
 */
package com.brirafen.app.ui.verification

import android.os.Bundle
import android.view.View
import androidx.camera.core.ImageCapture
import com.brirafen.app.ui.home.GetVerifiedFragment
import com.brirafen.app.ui.images.CaptureClickListener
import com.brirafen.app.ui.profileState.StatesRun
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GetVerifiedTest {
    private lateinit var backend: BackendServer
    /**
     * Set in start() after the start screen is reached, so every test begins from the same
     * destination.
     */
    private lateinit var activity: SplashActivity

    @Before fun start() {
        backend = AppRun.startBackend()
        // the host creates the manifest's content providers at start; Picasso's holds its context
        @Suppress("UNCHECKED_CAST")
        Robolectric.setupContentProvider(Class.forName("com.squareup.picasso.PicassoProvider") as Class<android.content.ContentProvider>)
        // an account whose photos are under review, so the start screen is stable
        activity = StatesRun.startAs(backend, 8)
        // The tests assume that cancel and back return here, so start() waits for this screen
        // first.
        assertTrue(AppRun.await { StatesRun.nav(activity).currentDestination?.id == R.id.imageInappropriateFragment })
    }
    @After fun stop() = backend.stop()

    /**
     * reified lets `as? T` check the real fragment type at run time, so the wait continues until
     * that exact screen is current.
     */
    private inline fun <reified T> open(action: Int, args: Bundle = Bundle()): T {
        StatesRun.nav(activity).navigate(action, args)
        assertTrue(AppRun.await { (StatesRun.current(activity) as? T) != null && StatesRun.current(activity)!!.view != null })
        return StatesRun.current(activity) as T
    }

    @Test fun gestureShowsCaptureSendsThePictureAndShowsTheAnswer() {
        // isTryAgain is true, and the screen then shows the gesture avatar checked below.
        val fragment = open<GetGestureVerifiedFragment>(R.id.start_get_verified, Bundle().apply { putBoolean("isTryAgain", true) })
        assertTrue(AppRun.texts(fragment.requireView()).contains("Copy this gesture and take a selfie"))
        assertEquals(View.VISIBLE, fragment.binding!!.gestureAvatar.visibility)
        // no camera here: capture takes the failure path
        fragment.binding!!.captureButton.performClick()
        assertTrue(AppRun.await { ShadowToast.getTextOfLatestToast()?.startsWith("Capture failed") == true })
        // a saved picture, as CameraX hands it over, goes to the backend and its answer shows
        File(fragment.requireContext().cacheDir, "gesture_selfie.jpg").writeBytes(byteArrayOf(1, 2, 3))
        // OutputFileResults carries no saved URI here.
        CaptureClickListener(fragment).onImageSaved(ImageCapture.OutputFileResults(null))
        assertTrue(AppRun.await { ShadowToast.getTextOfLatestToast() == "Selfie received" })
        // Sending the selfie leaves navigation on the start screen.
        assertEquals(R.id.imageInappropriateFragment, StatesRun.nav(activity).currentDestination?.id)
        assertEquals("pending", fragment.viewModel.verificationStatus)
    }

    @Test fun cancelAndBackReturn() {
        val gesture = open<GetGestureVerifiedFragment>(R.id.start_get_verified)
        gesture.binding!!.cancelButton.performClick()
        assertTrue(AppRun.await { StatesRun.nav(activity).currentDestination?.id == R.id.imageInappropriateFragment })
        // start_verification opens GetVerifiedFragment, whose back button also returns to the
        // start screen.
        val selfie = open<GetVerifiedFragment>(R.id.start_verification)
        selfie.requireView().findViewById<View>(R.id.back_button).performClick()
        assertTrue(AppRun.await { StatesRun.nav(activity).currentDestination?.id == R.id.imageInappropriateFragment })
    }
}
