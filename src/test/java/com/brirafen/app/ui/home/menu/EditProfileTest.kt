/*
 * Robolectric tests for editing one's own profile against a fresh stub backend. The setup logs in
 * as account 1 and waits for Home. It then navigates to edit profile with `is_discover` false and
 * waits for the loaded original profile and the photo grid. Tests work the photo grid (gallery
 * pick and crop answered through shadow activity results, and drags made of synthetic touches),
 * the about and work pickers, icebreakers, photo prompts and audio recording. Most tests press
 * Save and then read account 1's JSON profile in `backend.state`. A few check the view model's
 * draft or the screen state directly.
 */
package com.brirafen.app.ui.home.menu

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import android.os.Looper
import app.analytics.ImagePhotoAdapter
import app.ui.images.ImageItemTouchCallback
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditProfileTest {
    private lateinit var backend: BackendServer
    private lateinit var activity: SplashActivity
    private lateinit var edit: EditProfileFragment
    /**
     * A getter, so each use reads account 1's current profile object in the stub.
     */
    private val profile get() = backend.state.accounts[1]!!.profile

    private fun host() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
    private fun current() = host().childFragmentManager.primaryNavigationFragment

    /** Starts logged in as the seeded account (Arjun); from home, opens edit profile. */
    @Before
    fun start() {
        backend = AppRun.startBackend()
        val phone = "+919876500001"
        val account = backend.state.verifyOtp(phone, backend.state.issueOtp(phone))
        // The new token is mapped to the account id, so the app's requests act as account 1.
        val token = backend.state.token().also { backend.state.tokens[it] = account.id }
        val dataStore = (RuntimeEnvironment.getApplication() as AppApplication).component.dataStore
        dataStore.setValue(DataStore.AUTH_TOKEN, token)
        // Waits until the token reads back from DataStore, so SplashActivity starts logged in.
        runBlocking { while (dataStore.getValue(DataStore.AUTH_TOKEN, "") != token) delay(10) }
        activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(AppRun.await { current() is HomeFragment })
        // Navigates to edit profile directly from Home instead of tapping through the menu.
        host().navController.navigate(R.id.start_edit_profile, android.os.Bundle().apply { putBoolean("is_discover", false) })
        // Captures the fragment in `edit` once `originalProfile` has loaded, so tests can rely on
        // the draft and the original being present.
        assertTrue(AppRun.await { (current() as? EditProfileFragment)?.also { edit = it }?.homeViewModel?.originalProfile != null })
        assertTrue(AppRun.await { edit.imageFragment.view != null })
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun opensAndLoadsOwnProfile() {
        AppRun.screenshot(activity.window.decorView, File("target/edit-profile.png"))
        // The grid shows one tile per photo stored in the backend.
        assertEquals(profile.getAsJsonArray("photos").size(), edit.imageFragment.images.size)
        assertTrue(edit.binding.parent.isShown)
    }

    /**
     * The image fragment's root view is the RecyclerView of photo tiles.
     */
    private val grid get() = edit.imageFragment.requireView() as androidx.recyclerview.widget.RecyclerView

    /** Answers the gallery pick the app has just started with a new image, and the crop with its result. */
    private fun pickAndCrop() {
        // Writes a 40 × 30 PNG to the cache. `nanoTime` gives each call its own file name.
        val picked = File(activity.cacheDir, "picked${System.nanoTime()}.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val shadow = shadowOf(activity)
        // `nextStartedActivityForResult` takes the launch the tap just made, which must be a
        // gallery pick.
        val pick = shadow.nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // Answers the pick with the file's URI; the app then launches the crop.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        val crop = shadow.nextStartedActivityForResult
        // Builds the real UCropActivity from the app's crop intent, then forwards its result code
        // and data as the crop result.
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup()
        val result = shadowOf(cropper.get())
        shadow.receiveResult(crop.intent, result.resultCode, result.resultIntent)
    }

    @Test
    fun addPhotoCropsUploadsAndSaves() {
        // Granted up front so the tap goes on to the gallery pick that `pickAndCrop` expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val before = edit.imageFragment.images.size
        // The tile at index `images.size` is the empty slot after the existing photos. For
        // example, with two photos, position 2 adds a third.
        grid.findViewHolderForAdapterPosition(before)!!.itemView.performClick()
        pickAndCrop()
        // The slot shows an http URL once the upload has finished.
        assertTrue(AppRun.await { edit.imageFragment.images.getOrNull(before)?.photo?.startsWith("http") == true })
        // The view model's draft already holds the new photo. The backend gets it only after Save,
        // which the next lines check.
        assertEquals(before + 1, edit.homeViewModel.selfProfile!!.user.photos.size)
        edit.binding.save.performClick()
        assertTrue(AppRun.await { profile.getAsJsonArray("photos").size() == before + 1 })
    }

    @Test
    fun saveAppliesChosenImagePrompt() {
        val draft = edit.homeViewModel.selfProfile!!.user
        // A second photo is appended because Save refuses fewer than two, as the reorder test
        // shows.
        draft.photos = draft.photos + draft.photos[0].copy(prompt = null)
        // The chosen prompt id "2" ends up on the first saved photo.
        edit.homeViewModel.selectedImagePrompts = mutableListOf(Image(prompt_id = "2"))
        edit.binding.save.performClick()
        assertTrue(AppRun.await { profile.getAsJsonArray("photos")[0].asJsonObject["prompt_id"]?.asString == "2" })
    }

    @Test
    fun hideFirstNameTogglesOnBackend() {
        val hidden = backend.state.accounts[1]!!.hideFirstName
        edit.binding.hideFirstNameSwitch.performClick()
        // Both the backend and `originalProfile` flip without pressing Save, so the switch saves
        // straight away.
        assertTrue(AppRun.await { backend.state.accounts[1]!!.hideFirstName != hidden && edit.homeViewModel.originalProfile!!.hide_first_name != hidden })
    }

    /** Picks option [index] in the list dialog the tap on [row] opens; returns the option's text. */
    private fun pick(info: GeneralInfoFragment, row: Int, index: Int = 1): String {
        // Picks option `index` in the dialog opened by row `row` and checks the row now shows it.
        // For example, `pick(info, 5)` takes option 1 of row 5.
        val rows = info.binding!!.aboutRv
        // Scrolls first because rows off screen have no view holder to tap.
        rows.scrollToPosition(row)
        assertTrue(AppRun.await { rows.findViewHolderForAdapterPosition(row) != null })
        rows.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        // One `genericListDialog` is reused for every row, so this waits until it is shown again
        // and not still leaving after the previous pick.
        assertTrue(AppRun.await { info.genericListDialog.view != null && !info.genericListDialog.isRemoving })
        val list = info.genericListDialog.requireView().findViewById<android.widget.ListView>(R.id.list)
        val text = list.adapter.getItem(index) as String
        // No item view is needed; position and id are both `index`.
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
        // Picks option 1 in each of rows 5 to 18, keyed by row, for checking after Save.
        val picked = (5..18).associateWith { pick(info, it) }
        AppRun.screenshot(activity.window.decorView, File("target/general-info.png"))
        info.binding!!.save.performClick()
        assertTrue(AppRun.await { current() is EditProfileFragment })
        val saved = profile.getAsJsonObject("general_information")
        // Row 6 is left out of this map; the height check below covers it. The stored value is 49
        // and Edit shows 4' 1", since 4 × 12 + 1 = 49.
        val keys = mapOf(5 to "sun_sign", 7 to "language", 8 to "relationship_status", 9 to "faith", 10 to "community", 11 to "drinking",
            12 to "smoking", 13 to "star", 14 to "settle", 15 to "kid", 16 to "diet", 17 to "political_view", 18 to "pet")
        keys.forEach { (row, key) -> assertEquals(key, picked[row], saved.getAsJsonObject(key)["name"].asString) }
        assertEquals(49, saved["height"].asInt)
        assertTrue(AppRun.await { edit.view != null && edit.binding.aboutText.text.contains("4' 1\"") })
    }

    @Test
    fun aboutRowsShowTheirOwnValueOrLabelAfterScrolling() {
        val info = openGeneralInfo(about = true)
        val rows = info.binding!!.aboutRv
        // Scrolls 3000 px down and then back up in ten steps, letting queued work run after each
        // step. Rows are rebound on the way, so each visible row is checked for stale values.
        for (dy in listOf(3000, -3000)) {
            repeat(10) { rows.scrollBy(0, dy / 10); AppRun.await { true } }
            for (i in info.fieldList.indices) {
                // Rows not laid out after the scroll are skipped.
                val row = rows.findViewHolderForAdapterPosition(i)?.itemView as android.widget.TextView? ?: continue
                // A row with no value shows empty text and its label as the hint.
                assertEquals(info.fieldList[i].label, info.fieldList[i].value.orEmpty(), row.text.toString())
                if (info.fieldList[i].value.isNullOrEmpty()) assertEquals(info.fieldList[i].label, row.hint.toString())
                // editable rows in the editable colour with their arrow, read-only rows grey without
                val editable = info.fieldList[i].clickable
                assertEquals(activity.getColor(if (editable) R.color.text_color_editable else R.color.text_color_non_editable), row.currentTextColor)
                // Drawable 2 of the relative compound drawables is the end one, which holds the
                // arrow.
                assertEquals(editable, row.compoundDrawablesRelative[2] != null)
            }
        }
    }

    @Test
    fun workPickersAndTextSave() {
        val info = openGeneralInfo(about = false)
        // Work rows 0 to 3 map in order to study, highest_qualification, experience and income
        // under `old_work_v1`.
        val picked = (0..3).map { pick(info, it) }
        info.binding!!.designation.setText("Architect")
        info.binding!!.save.performClick()
        assertTrue(AppRun.await { current() is EditProfileFragment })
        val work = profile.getAsJsonObject("old_work_v1")
        assertEquals(picked, listOf("study", "highest_qualification", "experience", "income").map { work.getAsJsonObject(it)["name"].asString })
        // The designation text is stored as `partial_work.work_title`.
        assertEquals("Architect", profile.getAsJsonObject("partial_work")["work_title"].asString)
    }

    @Test
    fun icebreakerPickWriteAndSave() {
        val count = profile.getAsJsonArray("icebreakers").size()
        // Position `count` is the add tile after the existing icebreakers.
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
        // The condition is always false and its result is ignored. This only waits, sleeping 200
        // ms per check, before confirming nothing was saved.
        AppRun.await { false.also { Thread.sleep(200) } }
        assertEquals("an empty answer is refused", count, profile.getAsJsonArray("icebreakers").size())
        // The padded answer is stored trimmed, as "Long walks".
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
        // Tapping the prompt label on the first tile opens the prompt list. Its first row, "At my
        // happiest", is saved with id "1".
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
        // A second photo is added so Save accepts the draft.
        draft.photos = draft.photos + draft.photos[0].copy(prompt = null)
        edit.binding.save.performClick()
        assertTrue(AppRun.await { profile.getAsJsonArray("photos")[0].asJsonObject["prompt_id"]?.asString == "1" })
        assertEquals("At my happiest", profile.getAsJsonArray("photos")[0].asJsonObject["prompt"].asString)
    }

    /** Taps the prompt label of the tile at slot; returns the prompt list it opens. */
    private fun openPrompts(slot: Int): ImagePromptListFragment {
        grid.findViewHolderForAdapterPosition(slot)!!.itemView.findViewById<android.view.View>(R.id.photo_prompt).performClick()
        lateinit var prompts: ImagePromptListFragment
        // Returns only once the list's first row is laid out.
        assertTrue(AppRun.await { (current() as? ImagePromptListFragment)?.also { prompts = it }?.binding?.recyclerView?.findViewHolderForAdapterPosition(0) != null })
        return prompts
    }

    private fun promptRow(prompts: ImagePromptListFragment, row: Int) = prompts.binding!!.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView

    /**
     * Back on edit, the test also waits for tile 1, which the callers tap or drag next.
     */
    private fun backToEdit() = assertTrue(AppRun.await { (current() as? EditProfileFragment)?.view != null && edit.imageFragment.view != null && grid.findViewHolderForAdapterPosition(1) != null })

    /** Long-presses the tile at from and drags it onto the tile at to, then lets go. */
    private fun drag(from: Int, to: Int) {
        val a = grid.findViewHolderForAdapterPosition(from)!!.itemView
        val b = grid.findViewHolderForAdapterPosition(to)!!.itemView
        val looper = shadowOf(Looper.getMainLooper())
        val down = android.os.SystemClock.uptimeMillis()
        // Every event shares the down time of the first touch, so all events form one gesture.
        // Each event is followed by 20 ms of main looper time.
        fun touch(action: Int, x: Float, y: Float) {
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action, x, y, 0))
            looper.idleFor(Duration.ofMillis(20))
        }
        val (x0, y0) = a.left + a.width / 2f to a.top + a.height / 2f
        // past the target's centre, so the dragged tile covers it
        val (x1, y1) = b.left + b.width * 0.7f to b.top + b.height * 0.7f
        touch(android.view.MotionEvent.ACTION_DOWN, x0, y0)
        // Holding past the long-press timeout starts the drag before any move is sent.
        looper.idleFor(Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100L))
        for (k in 1..10) touch(android.view.MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * k / 10, y0 + (y1 - y0) * k / 10)
        touch(android.view.MotionEvent.ACTION_UP, x1, y1)
        // One second of idle time lets the drop and the move animation finish.
        looper.idleFor(Duration.ofMillis(1000))
    }

    @Test
    fun aDraggedPhotoTakesItsPromptAndTilesActOnThePhotosTheyShow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        grid.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        pickAndCrop()
        assertTrue(AppRun.await { edit.imageFragment.images.getOrNull(1)?.photo?.startsWith("http") == true })
        val photos = edit.imageFragment.images.map { it.photo }
        // photo 1 takes "At my happiest", photo 2 the first prompt left, "A place I love"
        for (slot in 0..1) {
            promptRow(openPrompts(slot), 0).performClick()
            backToEdit()
        }
        drag(0, 1)
        // Dragging tile 0 onto tile 1 swaps the two photos.
        assertEquals(photos.reversed(), edit.imageFragment.images.map { it.photo })
        // each label shows and opens its own photo's prompt (the list's second row, highlighted)
        for ((slot, prompt) in listOf(0 to "A place I love", 1 to "At my happiest")) {
            assertEquals(prompt, AppRun.texts(grid.findViewHolderForAdapterPosition(slot)!!.itemView.findViewById(R.id.photo_prompt)).single())
            val prompts = openPrompts(slot)
            // Each tile's list shows its own photo's prompt in its second row.
            assertEquals(prompt, AppRun.texts(promptRow(prompts, 1)).single())
            prompts.binding!!.backButton.performClick()
            backToEdit()
        }
        edit.binding.save.performClick()
        // Each photo keeps its own prompt in its new position: the second photo is saved first
        // with "2", and the first is saved second with "1".
        assertTrue(AppRun.await { profile.getAsJsonArray("photos").map { it.asJsonObject }.map { it["photo"].asString to it["prompt_id"]?.asString } ==
            listOf(photos[1] to "2", photos[0] to "1") })
        assertEquals(listOf("A place I love", "At my happiest"), profile.getAsJsonArray("photos").map { it.asJsonObject["prompt"].asString })
    }

    @Test
    fun replacePhotoUploadsIntoItsSlot() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val old = edit.imageFragment.images.map { it.photo }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertTrue(AppRun.await { edit.imageActionBottomDialog.view != null })
        edit.imageActionBottomDialog.requireView().findViewById<android.view.View>(R.id.dialog_button).performClick()
        pickAndCrop()
        assertTrue(AppRun.await { edit.imageFragment.images[0].photo.let { it != old[0] && it?.startsWith("http") == true } })
        assertEquals(old.size, edit.homeViewModel.selfProfile!!.user.photos.size)
    }

    @Test
    fun photosReorderByDragAndSaveNeedsTwo() {
        // Saving with fewer than two photos is refused with a toast.
        edit.binding.save.performClick()
        assertEquals("Please add at least 2 images", ShadowToast.getTextOfLatestToast())
        val first = profile.getAsJsonArray("photos")[0].asJsonObject["photo"].asString
        // The copy gets a distinct URL through a query string, so the order can be checked after
        // the swap.
        edit.imageFragment.images.add(edit.imageFragment.images[0].copy(photo = "$first?second"))
        edit.imageFragment.onImagesChanged(edit.imageFragment.images)
        grid.adapter!!.notifyDataSetChanged()
        assertTrue(AppRun.await { grid.findViewHolderForAdapterPosition(1) != null })
        // Calls the grid's touch callback `onMove` directly to move tile 1 onto tile 0; it returns
        // true when the move is accepted.
        assertTrue(ImageItemTouchCallback(edit.imageFragment).onMove(grid, grid.findViewHolderForAdapterPosition(1)!!, grid.findViewHolderForAdapterPosition(0)!!))
        edit.binding.save.performClick()
        assertTrue(AppRun.await { profile.getAsJsonArray("photos").size() == 2 })
        assertEquals(listOf("$first?second", first), profile.getAsJsonArray("photos").map { it.asJsonObject["photo"].asString })
    }

    @Test
    fun uploadPastThePhotoLimitShowsTheDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES)
        val photo = profile.getAsJsonArray("photos")[0]
        // Adds `MAX_PHOTOS - 1` copies of the first photo to the backend while the grid keeps the
        // count it loaded. The upload that follows the pick then runs into the backend's limit.
        repeat(BackendServer.MAX_PHOTOS - 1) { profile.getAsJsonArray("photos").add(photo.deepCopy()) }
        val before = edit.imageFragment.images.size
        grid.findViewHolderForAdapterPosition(before)!!.itemView.performClick()
        pickAndCrop()
        assertTrue(AppRun.await { edit.imageFragment.photoLimitReachedDialog.view != null })
        assertTrue(AppRun.texts(edit.imageFragment.photoLimitReachedDialog.requireView()).contains("You can add up to 6 photos"))
        // The rejected upload leaves the grid unchanged.
        assertEquals(before, edit.imageFragment.images.size)
    }

    @Test
    fun viewOwnProfileOpensIt() {
        edit.binding.viewProfile.performClick()
        assertTrue(AppRun.await { (current() as? com.brirafen.app.ui.home.ViewProfileFragment)?.view != null })
        // The app's own profile opens and shows the account's name, Arjun.
        assertTrue(AppRun.await { AppRun.texts(current()!!.requireView()).any { it.contains("Arjun") } })
    }

    private fun openAudioPrompt(): EditAudioPromptFragment {
        edit.binding.audioParent.performClick()
        lateinit var list: AudioPromptListFragment
        assertTrue(AppRun.await { (current() as? AudioPromptListFragment)?.also { list = it }?.view != null })
        val rows = list.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)
        assertTrue(AppRun.await { rows.findViewHolderForAdapterPosition(0) != null })
        // Keeps the first question's text to check that the recording screen shows the same one.
        val question = AppRun.texts(rows.findViewHolderForAdapterPosition(0)!!.itemView).first()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        lateinit var audio: EditAudioPromptFragment
        assertTrue(AppRun.await { (current() as? EditAudioPromptFragment)?.also { audio = it }?.view != null })
        assertEquals(question, audio.binding.question.text.toString())
        return audio
    }

    /** Taps record; the recorder stand-in writes nothing, so the test gives the file its bytes ("the microphone"). */
    private fun record(audio: EditAudioPromptFragment, seconds: Long) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_MEDIA_AUDIO)
        audio.binding.startRecordingButton.performClick()
        assertTrue(audio.binding.stopRecordingContainer.isShown)
        audio.audioFile!!.writeBytes(ByteArray(4096) { (it % 97).toByte() })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.audioFile!!.path), ShadowMediaPlayer.MediaInfo(seconds.toInt() * 1000, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    @Test
    fun audioPromptListPicksAQuestionAndGoesBack() {
        edit.binding.audioParent.performClick()
        assertTrue(AppRun.await { (current() as? AudioPromptListFragment)?.view != null })
        current()!!.requireView().findViewById<android.view.View>(R.id.back_button).performClick()
        assertTrue(AppRun.await { current() is EditProfileFragment })
    }

    @Test
    fun audioPromptRecordingStopsAtThirtySeconds() {
        val audio = openAudioPrompt()
        record(audio, 40)
        // The recording stops itself at 30 seconds even though 40 seconds pass.
        assertEquals(30, audio.recordedSeconds)
        // A null recorder shows the screen stopped recording on its own.
        assertEquals(null, audio.recorder)
        assertEquals("0:30 / 0:30", audio.binding.startStopTimer.text.toString())
        assertTrue(audio.binding.playPauseRecordingContainer.isShown)
    }

    @Test
    fun audioPromptRecordPlayPauseDeleteAndSave() {
        val audio = openAudioPrompt()
        val b = audio.binding
        record(audio, 4)
        b.stopRecordingButton.performClick()
        assertEquals(null, audio.recorder)
        // The playback timer starts at zero against the 4000 ms length registered for the file.
        assertEquals("0:00 / 0:04", b.playPauseTimer.text.toString())
        AppRun.screenshot(activity.window.decorView, File("target/edit-audio-prompt.png"))
        b.playRecordingButton.performClick()
        assertTrue(audio.mediaPlayer!!.isPlaying && b.pauseRecordingButton.isShown)
        // After 2.5 s of playback the timer shows whole seconds, so it reads 0:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        assertEquals("0:02 / 0:04", b.playPauseTimer.text.toString())
        b.pauseRecordingButton.performClick()
        assertTrue(!audio.mediaPlayer!!.isPlaying && b.playRecordingButton.isShown)
        // Delete clears the file and returns the screen to its start-recording state.
        b.deleteRecording.performClick()
        assertEquals(null, audio.audioFile)
        assertTrue(b.startRecordingContainer.isShown && !b.playPauseRecordingContainer.isShown)

        record(audio, 3)
        b.stopRecordingButton.performClick()
        // Save uploads the recording and returns to Edit. The backend stores the question with an
        // http audio URL.
        b.saveRecording.performClick()
        assertTrue(AppRun.await { current() is EditProfileFragment })
        val saved = profile.getAsJsonObject("audio_prompt")
        assertEquals(b.question.text.toString(), saved["question"].asString)
        assertTrue(saved["audio_url"].asString.startsWith("http"))
    }

    @Test
    fun removeAudioPromptSavesWithoutIt() {
        // The audio prompt is put in both the stored profile and the draft. A second photo is
        // added so Save is accepted.
        profile.add("audio_prompt", JsonObject().apply { addProperty("question", "My anthem"); addProperty("question_id", 2); addProperty("audio_url", "http://x/a.3gp") })
        val draft = edit.homeViewModel.selfProfile!!.user
        draft.audio_prompt = com.brirafen.app.data.model.AudioPrompt("http://x/a.3gp", "My anthem", 2)
        draft.photos = draft.photos + draft.photos[0].copy(prompt = null)
        // The cancel icon drops the audio prompt from the draft, so the saved profile has no
        // `audio_prompt` key.
        edit.binding.cancelIcon.performClick()
        edit.binding.save.performClick()
        assertTrue(AppRun.await { !profile.has("audio_prompt") })
    }
}
