/*
 * Radio buttons are built from the passed options and mapped back to them by id. Submit chooses
 * one of two endpoints and sends the same reason id to either. One subscriber handles both
 * answers, and it clears local state only for a deletion. A failure shows the error and leaves the
 * screen open.
 */
package com.ixtarel.app.report

import android.os.Bundle
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.restapi.SessionCleaner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Picks one of REPORT_OPTIONS. With IS_REPORT the profile REF_ID is reported and blocked; otherwise the reason
 * deletes the account (and the session). Either ends with 614.
 */
class ReportActivity : BaseActivity2() {
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        val isReport = intent.getBooleanExtra("IS_REPORT", false)
        val options = intent.getParcelableArrayListExtra<ItemValues>("REPORT_OPTIONS").orEmpty()
        findViewById<TextView>(R.id.title_text).text = if (isReport) "Why are you reporting?" else "Why are you leaving?"
        val group = findViewById<RadioGroup>(R.id.options_group)
        // Each option's id is its index plus 1; for example, the third option gets id 3 and maps
        // back to index 2.
        options.forEachIndexed { i, option -> group.addView(RadioButton(this).apply { id = i + 1; text = option.itemName }) }
        findViewById<Button>(R.id.submit_button).setOnClickListener {
            // With nothing checked the id is -1, so getOrNull(-2) gives null and the tap sends
            // nothing.
            val option = options.getOrNull(group.checkedRadioButtonId - 1) ?: return@setOnClickListener
            val api = SessionCleaner.restApi()!!
            val reason = option.getItemsId().toString()
            val call = if (isReport) api.reportBlockProfile(hashMapOf("ref" to intent.getStringExtra("REF_ID").orEmpty(), "reason_id" to reason))
            else api.deleteAccount(hashMapOf("reason_id" to reason))
            showLoader()
            request = call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                hideLoader()
                Toast.makeText(this, it.message, Toast.LENGTH_LONG).show()
                // Only a deletion ends the session; after a report the user stays logged in.
                if (!isReport) {
                    PreferenceStore.getInstance().clear()
                    SessionCleaner.clearSession()
                }
                setResult(614)
                finish()
            }) {
                hideLoader()
                Toast.makeText(this, SessionCleaner.errorMessage(it), Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Disposes the last submitted request so its callbacks do not run after cleanup.
     */
    override fun cleanup() {
        request?.dispose()
    }
}
