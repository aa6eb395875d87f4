/*
 * Exercises the filter settings screen against the backend stub. It covers a multi-select faith
 * choice, the age and distance range pickers, the locked height row, the reset, and what the age
 * picker does when the screen is recreated. tapDone waits for a showing dialog fragment, lets the
 * caller set a RangePickerDialogFragment's slider, and then presses the positive button. Each test
 * logs in and loads the member's preferences into PreferencesModel.preferencesModel1 before
 * building the activity.
 */
package com.ixtarel.app.preferences

import android.content.DialogInterface
import android.content.Intent
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ixtarel.app.AppRun
import com.ixtarel.app.R
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.multiselect.MultiSelectActivity
import com.ixtarel.app.restapi.SessionCleaner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer

@RunWith(RobolectricTestRunner::class)
class PreferenceActivityTest {
    private val backend: BackendServer = AppRun.startBackend()

    @After
    fun stop() = backend.stop()

    private fun tapDone(activity: PreferenceActivity, pick: (RangePickerDialogFragment) -> Unit) {
        // Its result is not asserted; the lookup on the next line fails by itself if no dialog is
        // showing.
        AppRun.await { activity.supportFragmentManager.fragments.any { it is DialogFragment && it.dialog?.isShowing == true } }
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().last { it.dialog?.isShowing == true }
        // Only range pickers are passed to the callback; other dialogs, such as the reset confirm,
        // just get their positive button pressed.
        if (dialog is RangePickerDialogFragment) pick(dialog)
        (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun filtersAndRangesAreSavedAndReset() {
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, "+919876500001"))
        // The host hands over the member's settings.
        PreferencesModel.preferencesModel1 = SessionCleaner.restApi()!!.getPreferences().blockingFirst()
        val activity = Robolectric.buildActivity(PreferenceActivity::class.java, Intent()).setup().get()
        val binding = activity.binding!!
        // The backend account's settings object, read below to confirm each change was saved.
        val setting = backend.state.accounts.values.first { it.phone == "+919876500001" }.setting

        binding.faithRow.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        val select = Robolectric.buildActivity(MultiSelectActivity::class.java, started.intent).setup().get()
        // Checking row 1 saves is_selected true on faith item 1 in the backend, and the row then
        // reads "Muslim".
        select.findViewById<ListView>(R.id.list).setItemChecked(1, true)
        select.findViewById<android.view.View>(R.id.save_button).performClick()
        assertTrue(AppRun.await { select.isFinishing })
        assertTrue(setting["faith"].asJsonArray[1].asJsonObject["is_selected"].asBoolean)
        // Result code 617 is delivered with no data once the select screen has saved and finished.
        shadowOf(activity).receiveResult(started.intent, 617, null)
        assertEquals("Muslim", binding.faithRightText.text.toString())

        binding.ageRow.performClick()
        // Setting the slider to 25f and 30f gives "25-30 Yrs" on the screen and min_age 25 in the
        // backend.
        tapDone(activity) { it.rangeSlider!!.setValues(25f, 30f) }
        assertTrue(AppRun.await { binding.ageText.text == "25-30 Yrs" })
        assertEquals(25, setting["age_range"].asJsonObject["min_age"].asInt)
        binding.distanceRow.performClick()
        // A value of 20f shows "20 Kms" and stores a distance_limit of 20.
        tapDone(activity) { it.slider!!.value = 20f }
        assertTrue(AppRun.await { binding.distanceText.text == "20 Kms" })
        assertEquals(20, setting["distance_limit"].asInt)

        // Without a subscription the height row is locked and opens the plans instead.
        assertEquals(android.view.View.VISIBLE, binding.heightLock.visibility)
        binding.heightRow.performClick()
        // The condition is never true and the result is ignored; the call only gives queued work
        // time to run before checking that no picker opened.
        AppRun.await { false }
        assertTrue(activity.supportFragmentManager.fragments.none { it is RangePickerDialogFragment && it.dialog?.isShowing == true })

        binding.resetButton.performClick()
        // The reset confirm is not a range picker, so the callback is empty.
        tapDone(activity) {}
        // After the reset the rows show the defaults, "21-35 Yrs" and "50+ Kms".
        assertTrue(AppRun.await { binding.ageText.text == "21-35 Yrs" && binding.distanceText.text == "50+ Kms" })
    }

    /** The age picker is open when the screen is built again (a rotation): it closes rather than show the defaults. */
    @Test
    fun rangePickerClosesWhenTheScreenIsRebuilt() {
        PreferenceStore.getInstance().putString("AUTH_TOKEN", AppRun.logIn(backend, "+919876500001"))
        PreferencesModel.preferencesModel1 = SessionCleaner.restApi()!!.getPreferences().blockingFirst()
        val controller = Robolectric.buildActivity(PreferenceActivity::class.java, Intent()).setup()
        // controller.get() is read on every call, so after recreate the check looks at the new
        // activity instance.
        fun picking() = controller.get().supportFragmentManager.fragments.any { it is RangePickerDialogFragment && it.dialog?.isShowing == true }
        controller.get().binding!!.ageRow.performClick()
        assertTrue(AppRun.await { picking() })
        controller.recreate()
        // Idling the main looper lets queued work from the recreation run before the picker is
        // checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(picking())
    }
}
