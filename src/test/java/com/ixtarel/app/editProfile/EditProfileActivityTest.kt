/*
 * Exercises the edit-profile screen against the in-process backend, acting as account 1 through a
 * fixed token. open() waits until the work or general-info text has loaded; a test then edits one
 * section and either taps save, which waits for the screen to finish, or reads the server state
 * directly. The profile property reads the backend's live copy, so assertions see what the server
 * stored. Child screens (picker, cropper, answer list and answer editor) are built from the
 * intents the screen started, and their results are handed back through receiveResult in launch
 * order.
 */
package com.ixtarel.app.editProfile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonNull
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.answer.AnswerActivity
import com.ixtarel.app.answer.EditAnswerActivity
import com.ixtarel.app.preferences.PreferenceStore
import com.yalantis.ucrop.UCropActivity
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
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class EditProfileActivityTest {
    private lateinit var backend: BackendServer
    /**
     * A getter, not a stored value, so each read reflects the backend's profile after any save.
     */
    private val profile get() = backend.state.accounts[1]!!.profile

    @Before
    fun setUp() {
        backend = AppRun.startBackend()
        backend.state.tokens["t-arjun"] = 1
        PreferenceStore.getInstance().apply { putString("AUTH_TOKEN", "t-arjun"); putString("VERIFY_PROFILE_STATE", "verified") }
        // Storage permissions are granted before any activity starts, so the photo test can pick
        // and crop a file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    @After
    fun tearDown() = backend.stop()

    /**
     * A non-empty work or general-info text means the profile response has been bound to the
     * screen.
     */
    private fun open() = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get().also { a ->
        AppRun.await { a.findViewById<TextView>(R.id.work_text).text.isNotEmpty() || a.findViewById<TextView>(R.id.general_info_text).text.isNotEmpty() }
    }

    private fun rows(a: Activity, id: Int) = a.findViewById<RecyclerView>(id)

    /**
     * Saving sends the profile and then finishes the screen, so waiting for isFinishing also waits
     * for the save.
     */
    private fun save(a: Activity) {
        a.findViewById<View>(R.id.save_button).performClick()
        AppRun.await { a.isFinishing }
    }

    /** Taps the editor row whose text starts with label. */
    private fun tapRow(a: Activity, label: String) {
        // A depth-first search that returns the first TextView whose text starts with label. The
        // wait below retries it until the editor's rows exist.
        fun find(v: View): View? = if (v is TextView && v.text.startsWith(label)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        AppRun.await { find(a.findViewById(R.id.frame_layout)) != null }
        find(a.findViewById(R.id.frame_layout))!!.performClick()
        AppRun.await { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    private fun editorSave(a: Activity) {
        // Only a TextView reading "Save" with no id matches, which skips the activity's own
        // save_button because that one has an id.
        fun find(v: View): View? = if (v is TextView && v.text == "Save" && v.id == View.NO_ID) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(a.findViewById(R.id.frame_layout))!!.performClick()
    }

    @Test
    fun photosAddedCroppedUploadedReordered() {
        val a = open()
        // Position 1 is the slot after the profile's one existing photo; the count rises to 2 once
        // the new photo is added.
        rows(a, R.id.photos_recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        // Writes an 800 by 600 PNG into the cache and returns it as the picker's result, which
        // makes the screen start the cropper.
        val file = File(a.cacheDir, "pick.png").apply { outputStream().use { Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        val crop = shadowOf(a).nextStartedActivityForResult
        assertEquals(UCropActivity::class.java.name, crop.intent.component!!.className)
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // The cropper's own result code and intent are passed back unchanged. Uploading then gives
        // the new photo the profilePhoto value that is read below.
        shadowOf(a).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        val adapter = rows(a, R.id.photos_recycler_view).adapter as PhotoAdapter
        assertTrue(AppRun.await { adapter.getPhotos()!!.size == 2 })
        val uploaded = adapter.getPhotos()!![1].profilePhoto!!
        // Swapping positions 0 and 1 puts the new photo first, so after saving the server's first
        // photo must be the uploaded one.
        adapter.onItemMove(0, 1)
        save(a)
        assertEquals(uploaded, profile.getAsJsonArray("photos")[0].asJsonObject["photo"].asString)
    }

    @Test
    fun generalInfoEdited() {
        val a = open()
        a.findViewById<View>(R.id.general_info_container).performClick()
        tapRow(a, "Diet")
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // Picks the third entry of the Diet options, which the assertion below expects to be
        // Vegan.
        list.performItemClick(list.adapter.getView(2, null, list), 2, 0)
        editorSave(a)
        // editorSave only closes the section editor, not the screen, so the check polls the
        // backend until the update arrives.
        assertTrue(AppRun.await { profile.getAsJsonObject("general_information")["diet"].asJsonObject["name"].asString == "Vegan" })
    }

    @Test
    fun workEdited() {
        val a = open()
        a.findViewById<View>(R.id.work_container).performClick()
        tapRow(a, "Company")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        fun find(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(dialog.window!!.decorView)!!.setText("Kolam Labs")
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The button's click reaches the dialog through the main looper; it has taken the text once it closes.
        AppRun.await { !dialog.isShowing }
        editorSave(a)
        assertTrue(AppRun.await { profile.getAsJsonObject("work")?.get("company")?.asString == "Kolam Labs" })
    }

    @Test
    fun icebreakerAnsweredOver150Refused() {
        // Also saves a screenshot of the loaded screen to target/edit-profile.png.
        val a = open()
        AppRun.screenshot(a.window.decorView, File("target/edit-profile.png"))
        // Position 1 is the empty slot after the one existing answer. It opens the question list,
        // and choosing question 0 there opens the answer editor.
        rows(a, R.id.icebreakers_recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val toAnswer = shadowOf(a).nextStartedActivityForResult
        val answer = Robolectric.buildActivity(AnswerActivity::class.java, toAnswer.intent).setup().get()
        AppRun.await { rows(answer, R.id.questions_recycler_view).findViewHolderForAdapterPosition(0) != null }
        rows(answer, R.id.questions_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toEdit = shadowOf(answer).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditAnswerActivity::class.java, toEdit.intent).setup().get()
        edit.findViewById<EditText>(R.id.answer_edit_text).setText("a".repeat(200))
        // The field keeps only 150 of the 200 characters typed, and the counter shows none left.
        assertEquals(150, edit.findViewById<EditText>(R.id.answer_edit_text).text.length)
        assertEquals("0 left", edit.findViewById<TextView>(R.id.char_count_text).text.toString())
        edit.findViewById<EditText>(R.id.answer_edit_text).setText("Old maps and chai")
        edit.findViewById<View>(R.id.save_button).performClick()
        shadowOf(answer).receiveResult(toEdit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // Handing the editor's result to the question list makes that screen set result code 612,
        // which is then passed on to the edit-profile screen.
        assertEquals(612, shadowOf(answer).resultCode)
        shadowOf(a).receiveResult(toAnswer.intent, 612, shadowOf(answer).resultIntent)
        save(a)
        // The new answer is added after the existing one, not in its place.
        assertEquals(listOf("Filter coffee and a long ride", "Old maps and chai"), profile.getAsJsonArray("icebreakers").map { it.asJsonObject["answer"].asString })
    }

    @Test
    fun icebreakerEdited() {
        val a = open()
        // Position 0 is an existing answer, so the editor opens directly, prefilled with that
        // answer's text, with no question list in between.
        rows(a, R.id.icebreakers_recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val toEdit = shadowOf(a).nextStartedActivityForResult
        val edit = Robolectric.buildActivity(EditAnswerActivity::class.java, toEdit.intent).setup().get()
        assertEquals("Filter coffee and a long ride", edit.findViewById<EditText>(R.id.answer_edit_text).text.toString())
        edit.findViewById<EditText>(R.id.answer_edit_text).setText("Idli and a long walk")
        edit.findViewById<View>(R.id.save_button).performClick()
        shadowOf(a).receiveResult(toEdit.intent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        save(a)
        assertEquals("Idli and a long walk", profile.getAsJsonArray("icebreakers")[0].asJsonObject["answer"].asString)
    }

    @Test
    fun hideName() {
        val a = open()
        val switch = a.findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.hide_name_switch)
        // The switch takes effect on the backend at once, without tapping save.
        switch.performClick()
        assertTrue(AppRun.await { switch.isChecked })
        assertTrue(backend.state.accounts[1]!!.hideFirstName)
    }

    @Test
    fun saveClosesScreen() {
        val a = open()
        save(a)
        assertTrue(a.isFinishing)
        // Saving with no edits leaves the first name as it was.
        assertTrue(profile.getAsJsonObject("general_information")["first_name"].asString == "Arjun")
    }

    @Test
    fun noWorkYet() {
        // Setting work to JSON null before opening checks that the screen shows an empty work text
        // and can still save.
        profile.add("work", JsonNull.INSTANCE)
        val a = open()
        assertEquals("", a.findViewById<TextView>(R.id.work_text).text.toString())
        save(a)
        assertTrue(a.isFinishing)
    }
}
