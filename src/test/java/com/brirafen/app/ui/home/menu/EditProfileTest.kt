package com.brirafen.app.ui.home.menu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import app.analytics.ImagePhotoAdapter
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.Image
import com.brirafen.app.ui.home.HomeFragment
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.google.gson.JsonObject
import com.ixtarel.app.AppApplication
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.yalantis.ucrop.UCropActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditProfileTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: SplashActivity
    private lateinit var edit: EditProfileFragment
    private val profile get() = backend.state.accounts[1]!!.profile

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private fun current() = host().childFragmentManager.primaryNavigationFragment

    /** Starts logged in as the seeded account (Arjun); from home, opens edit profile. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        val phone = "+919876500001"
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppRun.await { current() is HomeFragment })
        host().navController.navigate(R.id.start_edit_profile, android.os.Bundle().apply { putBoolean("is_discover", false) })
        assertTrue(AppRun.await { (current() as? EditProfileFragment)?.also { edit = it }?.homeViewModel?.originalProfile != null })
        assertTrue(AppRun.await { edit.imageFragment.view != null })
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun opensAndLoadsOwnProfile() {
        AppRun.screenshot(activity.window.decorView, File("target/edit-profile.png"))
        assertEquals(profile.getAsJsonArray("photos").size(), edit.imageFragment.images.size)
        assertTrue(edit.binding.parent.isShown)
    }

    @Test
    fun addPhotoCropsUploadsAndSaves() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val before = edit.imageFragment.images.size
        val picked = File(activity.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val grid = edit.imageFragment.requireView() as androidx.recyclerview.widget.RecyclerView
        grid.findViewHolderForAdapterPosition(before)!!.itemView.performClick()
        val shadow = shadowOf(activity)
        val pick = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadow.nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup()
        val result = shadowOf(cropper.get())
        shadow.receiveResult(crop.intent, result.resultCode, result.resultIntent)

        assertTrue(AppRun.await { edit.imageFragment.images.getOrNull(before)?.photo?.startsWith("http") == true })
        assertEquals(before + 1, edit.homeViewModel.selfProfile!!.user.photos.size)
        edit.binding.save.performClick()
        assertTrue(AppRun.await { profile.getAsJsonArray("photos").size() == before + 1 })
    }

    @Test
    fun saveAppliesChosenImagePrompt() {
        val draft = edit.homeViewModel.selfProfile!!.user
        draft.photos = draft.photos + draft.photos[0].copy(prompt = null)
        edit.homeViewModel.selectedImagePrompts = mutableListOf(Image(prompt_id = "2"))
        edit.binding.save.performClick()
        assertTrue(AppRun.await { profile.getAsJsonArray("photos")[0].asJsonObject["prompt_id"]?.asString == "2" })
    }

    @Test
    fun hideFirstNameTogglesOnBackend() {
        val hidden = backend.state.accounts[1]!!.hideFirstName
        edit.binding.hideFirstNameSwitch.performClick()
        assertTrue(AppRun.await { backend.state.accounts[1]!!.hideFirstName != hidden })
        assertEquals(!hidden, edit.homeViewModel.originalProfile!!.hide_first_name)
    }
}
