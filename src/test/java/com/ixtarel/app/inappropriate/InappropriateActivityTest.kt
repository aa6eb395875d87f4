/*
 * Drives the screen shown to a member whose photo was flagged, through Robolectric against a local
 * backend stub, covering four flows: resubmitting with a new photo, the selfie route through the
 * camera screen, logout, and account deletion. Each test calls start, which stores a login token
 * and the flagged profile state, grants storage permissions, builds the activity and waits for the
 * attempts counter. The other helpers build on that. addPhoto walks the gallery pick and uCrop
 * steps, dialog returns the frontmost non-progress AlertDialog, and submitted checks both the
 * button label and the account state the backend holds.
 */
package com.ixtarel.app.inappropriate

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.camera.CameraActivity
import com.ixtarel.app.camera.PhotoSaver
import com.ixtarel.app.dialogs.ConfirmDialogFragment
import com.ixtarel.app.editProfile.PhotoAdapter
import com.ixtarel.app.preferences.PreferenceStore
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InappropriateActivityTest {
    /**
     * JUnit makes a new instance for every test, so each test gets its own backend from this
     * initializer, stopped again in stop.
     */
    private val backend: BackendServer = AppRun.startBackend()

    @After
    fun stop() = backend.stop()

    private fun start(phone: String): InappropriateActivity {
        // Token and profile state are written before buildActivity so they are already in the
        // preference store when the screen is created.
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, phone))
        PreferenceStore.getInstance().putString("PROFILE_STATE", "image_inappropriate")
        // Granted on the shadow application before setup, so any permission check the screen makes
        // while it runs already passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val activity = Robolectric.buildActivity(InappropriateActivity::class.java, Intent()).setup().get()
        // The exact text "Attempts Left 3" shows the screen has its data; assertTrue fails the
        // test if await returns false.
        assertTrue(AppRun.await { activity.findViewById<android.widget.TextView>(R.id.attempts_text).text == "Attempts Left 3" })
        return activity
    }

    /**
     * Writes a blank 600x800 ARGB bitmap as a PNG into the cache directory and returns that file;
     * reusing a name overwrites the earlier file.
     */
    private fun png(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun dialog(activity: InappropriateActivity): AlertDialog {
        // Progress dialogs are excluded so a loading dialog shown at the same time is not mistaken
        // for the prompt under test.
        AppRun.await { activity.supportFragmentManager.fragments.any { it is DialogFragment && it !is com.ixtarel.app.onboarding.ProgressDialogFragment } }
        // last returns the most recently added matching fragment, so a confirm opened from another
        // dialog is the one returned; the cast fails if its dialog is not an AlertDialog.
        return (activity.supportFragmentManager.fragments.last { it is DialogFragment && it !is com.ixtarel.app.onboarding.ProgressDialogFragment } as DialogFragment).dialog as AlertDialog
    }

    /** Taps the empty second slot, picks a picture, crops it (uCrop's screen) and waits for the upload. */
    private fun addPhoto(activity: InappropriateActivity) {
        val grid = activity.findViewById<RecyclerView>(R.id.photos_recycler)
        // Position 1 is the second slot; the !! fails the test if that holder is not laid out yet.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The pick request is answered directly with RESULT_OK and a file URI for a freshly
        // written PNG.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png("picked.png"))))
        val crop = shadowOf(activity).nextStartedActivityForResult.intent
        // uCrop's screen is only created, not fully set up; whatever result code and intent it has
        // set are then handed back unchanged as the crop result.
        val cropScreen = Robolectric.buildActivity(UCropActivity::class.java, crop).create().get()
        shadowOf(activity).receiveResult(crop, shadowOf(cropScreen).resultCode, shadowOf(cropScreen).resultIntent)
        // Two photos in the adapter means the cropped picture was added next to the one already
        // there.
        assertTrue(AppRun.await { (grid.adapter as PhotoAdapter).getPhotos()!!.size == 2 })
    }

    private fun submitted(activity: InappropriateActivity, phone: String) {
        assertTrue(AppRun.await { activity.findViewById<android.widget.Button>(R.id.submit_button).text == "Under Review" })
        // The account is found by phone among all backend accounts; first throws if none matches.
        assertEquals("image_pending_approval", backend.state.accounts.values.first { it.phone == phone }.profileState)
    }

    @Test
    fun resubmitPhotos() {
        val activity = start("+919876500008")
        // The first submit, made before any new photo, must bring up a dialog asking for a new
        // photo instead of submitting.
        activity.findViewById<android.view.View>(R.id.submit_button).performClick()
        assertTrue(dialog(activity).findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("new photo"))
        // dialog is called a second time and returns the same fragment's dialog, which is
        // dismissed before the photo is added.
        dialog(activity).dismiss()
        addPhoto(activity)
        activity.findViewById<android.view.View>(R.id.submit_button).performClick()
        submitted(activity, "+919876500008")
    }

    @Test
    fun selfiePath() {
        val activity = start("+919876500010")
        addPhoto(activity)
        activity.findViewById<android.view.View>(R.id.submit_button).performClick()
        // On this path the positive button of the submit dialog leads to the camera screen,
        // checked below by the started intent's class name.
        dialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.await { shadowOf(activity).peekNextStartedActivityForResult() != null })
        val open = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, open.intent.component!!.className)
        // No camera here: the capture finds no picture; the selfie file goes up through the camera's saver.
        val camera = Robolectric.buildActivity(CameraActivity::class.java, open.intent).setup().get()
        camera.findViewById<android.view.View>(R.id.capture_button).performClick()
        ShadowLooper.idleMainLooper() // the progress dialog shown for the capture is gone again
        assertTrue(camera.supportFragmentManager.fragments.none { it is com.ixtarel.app.onboarding.ProgressDialogFragment })
        // PhotoSaver is given a file directly, and saving it is what ends the camera screen with a
        // result.
        PhotoSaver(camera).save(png("selfie.png"))
        assertTrue(AppRun.await { camera.isFinishing })
        // Result code 621 is asserted, then forwarded with the camera's result intent so the test
        // screen handles it as a normal return.
        assertEquals(621, shadowOf(camera).resultCode)
        shadowOf(activity).receiveResult(open.intent, 621, shadowOf(camera).resultIntent)
        submitted(activity, "+919876500010")
    }

    @Test
    fun logout() {
        val activity = start("+919876500008")
        activity.findViewById<android.view.View>(R.id.logout_button).performClick()
        // Item 0 of the logout list logs out: the splash screen starts, the stored token becomes
        // "" and no backend token maps to this account any longer.
        dialog(activity).listView.performItemClick(null, 0, 0)
        assertTrue(AppRun.await { shadowOf(activity).peekNextStartedActivity() != null })
        assertTrue(shadowOf(activity).nextStartedActivity.component!!.className.endsWith("SplashActivity"))
        assertEquals("", PreferenceStore.getInstance().getString("AUTH_TOKEN", ""))
        assertTrue(backend.state.tokens.values.none { backend.state.accounts[it]?.phone == "+919876500008" })
    }

    @Test
    fun deleteAccount() {
        val activity = start("+919876500008")
        activity.findViewById<android.view.View>(R.id.logout_button).performClick()
        // Item 1 opens a second confirm dialog, which dialog(activity) then returns because it was
        // added last.
        dialog(activity).listView.performItemClick(null, 1, 1)
        val confirm = dialog(activity)
        assertTrue(confirm.findViewById<android.widget.TextView>(android.R.id.message)!!.text.contains("delete your account"))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.await { shadowOf(activity).peekNextStartedActivity() != null })
        // Confirming removes every account with this phone from the backend.
        assertFalse(backend.state.accounts.values.any { it.phone == "+919876500008" })
    }
}
