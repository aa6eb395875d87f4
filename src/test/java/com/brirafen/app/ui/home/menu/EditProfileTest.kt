package com.brirafen.app.ui.home.menu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import app.analytics.ImagePhotoAdapter
import com.brirafen.app.data.dataStore.DataStore
import com.brirafen.app.data.model.Image
import com.brirafen.app.ui.dialogs.GenericListDialog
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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

    /** Picks option [index] in the list dialog the tap on [row] opens; returns the option's text. */
    private fun pick(info: GeneralInfoFragment, row: Int, index: Int = 1): String {
        val rows = info.binding!!.aboutRv
        rows.scrollToPosition(row)
        assertTrue(AppRun.await { rows.findViewHolderForAdapterPosition(row) != null })
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        assertTrue(AppRun.await { info.genericListDialog.view != null && !info.genericListDialog.isRemoving })
        val list = info.genericListDialog.requireView().findViewById<android.widget.ListView>(R.id.list)
        val text = list.adapter.getItem(index) as String
        list.performItemClick(null, index, index.toLong())
        assertTrue(AppRun.await { info.genericListDialog.view == null })
        assertEquals(text, info.fieldList[row].value)
        return text
    }

    private fun openGeneralInfo(about: Boolean): GeneralInfoFragment {
        (if (about) edit.binding.aboutLayout else edit.binding.workLayout).performClick()
        lateinit var info: GeneralInfoFragment
        assertTrue(AppRun.await { (current() as? GeneralInfoFragment)?.also { info = it }?.view != null })
        return info
    }

    @Test
    fun aboutPickersSetTheirRowsAndSaveSendsThem() {
        val info = openGeneralInfo(about = true)
        // rows 0-4 are read only; the date of birth is shown as dd/MM/yyyy
        assertEquals("14/03/1997", info.fieldList[3].value)
        assertTrue((0..4).none { info.fieldList[it].clickable })
        val picked = (5..18).associateWith { pick(info, it) }
        AppRun.screenshot(activity.window.decorView, File("target/general-info.png"))
        info.binding!!.save.performClick()
        assertTrue(AppRun.await { current() is EditProfileFragment })
        val saved = profile.getAsJsonObject("general_information")
        val keys = mapOf(5 to "sun_sign", 7 to "language", 8 to "relationship_status", 9 to "faith", 10 to "community", 11 to "drinking",
            12 to "smoking", 13 to "star", 14 to "settle", 15 to "kid", 16 to "diet", 17 to "political_view", 18 to "pet")
        keys.forEach { (row, key) -> assertEquals(key, picked[row], saved.getAsJsonObject(key)["name"].asString) }
        assertEquals(49, saved["height"].asInt)
        assertTrue(AppRun.await { edit.view != null && edit.binding.aboutText.text.contains("4' 1\"") })
    }

    @Test
    fun workPickersAndTextSave() {
        val info = openGeneralInfo(about = false)
        val picked = (0..3).map { pick(info, it) }
        info.binding!!.designation.setText("Architect")
        info.binding!!.save.performClick()
        assertTrue(AppRun.await { current() is EditProfileFragment })
        val work = profile.getAsJsonObject("old_work_v1")
        assertEquals(picked, listOf("study", "highest_qualification", "experience", "income").map { work.getAsJsonObject(it)["name"].asString })
        assertEquals("Architect", profile.getAsJsonObject("partial_work")["work_title"].asString)
    }

    @Test
    fun icebreakerPickWriteAndSave() {
        val count = profile.getAsJsonArray("icebreakers").size()
        edit.binding.answersRv.findViewHolderForAdapterPosition(count)!!.itemView.performClick()
        lateinit var list: IceBreakersListFragment
        assertTrue(AppRun.await { (current() as? IceBreakersListFragment)?.also { list = it }?.view != null })
        val rows = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.await { rows.findViewHolderForAdapterPosition(0) != null })
        val question = rows.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.widget.TextView>(R.id.title).text.toString()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lateinit var write: EditIceBreakerFragment
        assertTrue(AppRun.await { (current() as? EditIceBreakerFragment)?.also { write = it }?.binding != null })
        write.binding!!.saveText.performClick()
        AppRun.await { false.also { Thread.sleep(200) } }
        assertEquals("an empty answer is refused", count, profile.getAsJsonArray("icebreakers").size())
        write.binding!!.answerEditText.setText("  Long walks  ")
        write.binding!!.saveText.performClick()
        assertTrue(AppRun.await { current() is EditProfileFragment })
        val saved = profile.getAsJsonArray("icebreakers").last().asJsonObject
        assertEquals(count + 1, profile.getAsJsonArray("icebreakers").size())
        assertEquals(question to "Long walks", saved["question"].asString to saved["answer"].asString)
    }

    @Test
    fun imagePromptAttachedToPhoto() {
        val grid = edit.imageFragment.requireView() as androidx.recyclerview.widget.RecyclerView
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.photo_prompt).performClick()
        lateinit var prompts: ImagePromptListFragment
        assertTrue(AppRun.await { (current() as? ImagePromptListFragment)?.also { prompts = it }?.binding != null })
        val rows = prompts.binding!!.recyclerView
        assertTrue(AppRun.await { rows.findViewHolderForAdapterPosition(0) != null })
        assertEquals("At my happiest", AppRun.texts(rows.findViewHolderForAdapterPosition(0)!!.itemView).single())
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(AppRun.await { (current() as? EditProfileFragment)?.view != null && edit.imageFragment.view != null })
        val tile = (edit.imageFragment.requireView() as androidx.recyclerview.widget.RecyclerView)
        assertTrue(AppRun.await { AppRun.texts(tile).contains("At my happiest") })
        val draft = edit.homeViewModel.selfProfile!!.user
        draft.photos = draft.photos + draft.photos[0].copy(prompt = null)
        edit.binding.save.performClick()
        assertTrue(AppRun.await { profile.getAsJsonArray("photos")[0].asJsonObject["prompt_id"]?.asString == "1" })
        assertEquals("At my happiest", profile.getAsJsonArray("photos")[0].asJsonObject["prompt"].asString)
    }
}
