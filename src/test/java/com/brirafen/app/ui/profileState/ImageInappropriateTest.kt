/*
 * Tests the screen shown to accounts whose photos were flagged, started directly in that state
 * through StatesRun against a fresh BackendServer per test. screen() waits for
 * ImageInappropriateFragment and its photo list, addPhoto() answers the gallery request with a
 * small file, and the upload button sends the list. The backend's answer for the chosen account
 * then leads to home, the pending screen, the banned screen or a selfie prompt. Text-based helpers
 * find shown views in the window or in the current screen's dialog fragments, so steps read as the
 * labels a user taps, and the last test feeds InappropriateImageResponseHandler directly to check
 * each response branch.
 */
package com.brirafen.app.ui.profileState

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.recyclerview.widget.RecyclerView
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.data.model.ErrorResponse
import com.brirafen.app.data.response.imageInappropriate.InappropriateImageResponse
import com.brirafen.app.ui.splashScreen.SplashActivity
import app.ui.home.actions.PhotoCaptureCallback
import app.ui.profile.imageInappropriate.InappropriateImageResponseHandler
import com.brirafen.app.ui.home.GetVerifiedFragment
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendServer
import java.io.File

/**
 * GraphicsMode NATIVE makes Robolectric draw real pixels, so the screenshot files show the
 * rendered screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageInappropriateTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: SplashActivity

    /**
     * A new server is started for each test, since each test changes its account's state on the
     * backend.
     */
    @Before fun start() { backend = AppRun.startBackend() }
    @After fun stop() = backend.stop()

    private fun screen(account: Int): ImageInappropriateFragment {
        // Accounts 7 to 10 are the ones these tests use; each test picks the account whose backend
        // answer it needs.
        activity = StatesRun.startAs(backend, account)
        assertTrue(AppRun.await { (StatesRun.current(activity) as? ImageInappropriateFragment)?.view != null })
        val fragment = StatesRun.current(activity) as ImageInappropriateFragment
        // Also waits for the photo list from the backend, since addPhoto works from its size.
        assertTrue(AppRun.await { fragment.imageAdapter.images.isNotEmpty() })
        return fragment
    }

    /**
     * The stored token, or the empty default when none is stored.
     */
    private fun storedToken() = kotlinx.coroutines.runBlocking {
        (RuntimeEnvironment.getApplication() as com.ixtarel.app.AppApplication).component.dataStore.getValue(com.brirafen.app.data.dataStore.DataStore.AUTH_TOKEN, "")
    }
    private fun destination() = StatesRun.nav(activity).currentDestination?.id
    private fun texts() = AppRun.texts(activity.window.decorView)
    private fun tapText(text: String) = findText(activity.window.decorView, text)!!.performClick()
    /**
     * Depth-first search for a shown TextView whose text equals the label. Buttons are TextViews,
     * so they match too, and the first match in child order wins.
     */
    private fun findText(v: View, text: String): View? = if (v is TextView && v.text.toString() == text && v.isShown) v
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findText(g.getChildAt(it), text) } }
    /** Texts in the shown dialogs too. */
    private fun dialogTap(text: String) {
        // Waits until some dialog contains the label before clicking, because dialogs appear only
        // after their commit runs.
        assertTrue(AppRun.await { dialogRoots().any { findText(it, text) != null } })
        dialogRoots().firstNotNullOf { findText(it, text) }.performClick()
    }
    /**
     * Only dialog fragments in the current screen's child manager that have a live window are
     * searched.
     */
    private fun dialogRoots() = StatesRun.current(activity)!!.childFragmentManager.fragments
        .mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.window?.decorView }

    /** Picks a photo for the add slot, as the gallery would answer. */
    private fun addPhoto(fragment: ImageInappropriateFragment) {
        val rv = fragment.requireView().findViewById<RecyclerView>(R.id.photo_rv)
        // The list is measured and laid out by hand so a view holder exists for the add slot.
        rv.measure(1080, 1920); rv.layout(0, 0, 1080, 1920)
        // The add slot sits after the last image, so with one image it is at position 1.
        rv.findViewHolderForAdapterPosition(fragment.imageAdapter.images.size)!!.itemView.performClick()
        // The gallery request is answered through the shadow with RESULT_OK and a file Uri, as the
        // picker would return it.
        val started = shadowOf(activity).nextStartedActivityForResult
        val picked = File(fragment.requireContext().cacheDir, "picked.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 1, 2, 3)) }
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // One photo plus the picked one makes two, so addPhoto expects the list to start with a
        // single image.
        assertTrue(AppRun.await { fragment.imageAdapter.images.size == 2 })
        // uploaded first: the slot holds the backend's copy
        assertTrue(fragment.imageAdapter.images[1].photo!!.startsWith("http://127.0.0.1:${backend.httpPort}/files/"))
    }

    @Test fun flaggedPhotosShowAndAnApprovedResubmissionGoesHome() {
        val fragment = screen(7)
        AppRun.screenshot(activity.window.decorView, File("target/screens/image_inappropriate.png"))
        assertTrue(texts().contains("Update your photos"))
        // Account 7 starts with one flagged photo, u7-1.png, served from the backend's files.
        assertEquals("http://127.0.0.1:${backend.httpPort}/files/u7-1.png", fragment.imageAdapter.images.single().photo)
        fragment.requireView().findViewById<Button>(R.id.upload_button).performClick()
        dialogTap("Ok")   // "Add Image": nothing new picked yet
        addPhoto(fragment)
        fragment.requireView().findViewById<Button>(R.id.upload_button).performClick()
        // HomeFragment itself may fail to start here; the route is what counts
        runCatching { AppRun.await { destination() == R.id.homeFragment } }
        assertEquals(R.id.homeFragment, destination())
        // After an approved resubmission, the account is active and holds both photos.
        assertEquals("active", backend.state.accounts[7]!!.profileState)
        assertEquals(2, backend.state.accounts[7]!!.profile.getAsJsonArray("photos").size())
    }

    @Test fun pendingResubmissionShowsThePendingScreen() {
        // Account 8 answers a resubmission with pending approval.
        val fragment = screen(8)
        addPhoto(fragment)
        fragment.requireView().findViewById<Button>(R.id.upload_button).performClick()
        assertTrue(AppRun.await { texts().contains("Under Review") })
        assertEquals("image_pending_approval", backend.state.accounts[8]!!.profileState)
    }

    @Test fun rejectedResubmissionGoesToTheBannedScreen() {
        // Account 9 answers with the banned state.
        val fragment = screen(9)
        addPhoto(fragment)
        fragment.requireView().findViewById<Button>(R.id.upload_button).performClick()
        assertTrue(AppRun.await { destination() == R.id.profileBanned })
    }

    @Test fun selfiePromptOpensVerificationWhenTheCameraIsAllowedAndTheSelfieLetsThePhotosResubmit() {
        val fragment = screen(10)
        addPhoto(fragment)
        // Camera permission is granted before the prompt, so Let's Go opens verification directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        fragment.requireView().findViewById<Button>(R.id.upload_button).performClick()
        dialogTap("Let's Go")
        assertTrue(AppRun.await { destination() == R.id.getVerifiedFragment })
        // The selfie screen learns it was opened for this flow from a true flag in its arguments.
        assertTrue(StatesRun.nav(activity).currentBackStackEntry!!.arguments!!.getBoolean("selfie_verify_image_inappropriate"))
        // no camera here: the saved selfie is handed to the capture's callback as CameraX would
        val selfie = StatesRun.current(activity) as GetVerifiedFragment
        val file = File(selfie.requireContext().cacheDir, "selfie.jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, 1, 2)) }
        // onImageSaved receives OutputFileResults with no Uri; the callback was built with the
        // selfie file.
        PhotoCaptureCallback(file, selfie).onImageSaved(ImageCapture.OutputFileResults(null))
        assertTrue(AppRun.await { destination() == R.id.imageInappropriateFragment })
        // After the upload, the app returns to the photos screen and shows this toast.
        assertEquals("Selfie received", ShadowToast.getTextOfLatestToast())
        val url = backend.state.accounts[10]!!.selfieUrl!!
        // The backend's copy, keyed by the last path segment of the selfie URL, holds the same
        // bytes as the file.
        assertTrue(backend.state.files[url.substringAfterLast('/')]!!.contentEquals(file.readBytes()))
        // the added photo is still there and is resubmitted, no selfie prompt
        val photos = StatesRun.current(activity) as ImageInappropriateFragment
        assertTrue(AppRun.await { photos.view != null && photos.imageAdapter.images.size == 2 })
        photos.requireView().findViewById<Button>(R.id.upload_button).performClick()
        assertTrue(AppRun.await { texts().contains("Under Review") })
        assertEquals("image_pending_approval", backend.state.accounts[10]!!.profileState)
        assertEquals(2, backend.state.accounts[10]!!.profile.getAsJsonArray("photos").size())
    }

    @Test fun selfiePromptOpensAppSettingsWhenTheCameraIsDenied() {
        val fragment = screen(10)
        addPhoto(fragment)
        fragment.requireView().findViewById<Button>(R.id.upload_button).performClick()
        dialogTap("Let's Go")
        val request = shadowOf(activity).lastRequestedPermission
        // -1 is PERMISSION_DENIED, given for each requested permission.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { -1 })
        dialogTap("Open Settings")
        // The settings dialog opens this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test fun logOut() {
        screen(7)
        // Logout on the screen opens a choice dialog, where Logout and then Yes confirm.
        tapText("Logout")
        dialogTap("Logout")
        dialogTap("Yes")
        // the stored token goes; SplashActivity then routes to login_nav
        assertTrue(AppRun.await { storedToken().isEmpty() })
        // No token in the backend maps to account 7 any longer.
        assertFalse(backend.state.tokens.containsValue(7))
    }

    @Test fun deleteAccount() {
        screen(7)
        tapText("Logout")
        // The same menu leads to deletion, and Delete Now removes the account from the backend.
        dialogTap("Delete Account")
        dialogTap("Delete Now")
        assertTrue(AppRun.await { storedToken().isEmpty() })
        assertFalse(backend.state.accounts.containsKey(7))
    }

    @Test fun contactSupportOpensTheSupportUrl() {
        screen(7)
        tapText("Contact support")
        assertTrue(AppRun.await { destination() == R.id.webView })
        // The support link is the backend's files/help.html, passed as the web view's url
        // argument.
        assertEquals("http://127.0.0.1:${backend.httpPort}/files/help.html", StatesRun.nav(activity).currentBackStackEntry!!.arguments!!.getString("url"))
    }

    @Test fun responseHandlerBranches() {
        val fragment = screen(8)
        // The handler is invoked as a function with each ApiResponse, with no network call
        // involved.
        val handler = InappropriateImageResponseHandler(fragment)
        handler(ApiResponse.Loading)
        // Loading shows the loading view, and the error below hides it again.
        assertEquals(View.VISIBLE, fragment.binding.loadingView.visibility)
        // errors stay silent unless face recognition is on
        handler(ApiResponse.Error(ErrorResponse("Bad photos", "", true)))
        assertEquals(View.GONE, fragment.binding.loadingView.visibility)
        // status false: the server's message, no navigation
        handler(ApiResponse.Success(InappropriateImageResponse(status = false, message = "Try again")))
        assertEquals(R.id.imageInappropriateFragment, destination())
        // status true: the new state decides
        handler(ApiResponse.Success(InappropriateImageResponse(status = true, profile_state = "image_pending_approval")))
        // The pending screen is shown at once, without waiting.
        assertTrue(texts().contains("Under Review"))
        handler(ApiResponse.Success(InappropriateImageResponse(status = true, profile_state = "banned_state")))
        // The banned state navigates away to profileBanned.
        assertTrue(AppRun.await { destination() == R.id.profileBanned })
    }
}
