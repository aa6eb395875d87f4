/*
 * Loads a profile, either the user's own or one looked up by reference id, on an IO thread and
 * handles the answer on the main thread. It then fills the name, one details text and the first
 * photo. The USER_NAME extra shows as the name until the answer replaces it. The subscription is
 * kept so cleanup can dispose it.
 */
package com.ixtarel.app.profile

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.restapi.SessionCleaner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** A profile (REF_ID; the user's own with IS_SELF_PROFILE): first photo, name and age, general info, work and icebreakers. */
class ProfileActivity : BaseActivity2() {
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        findViewById<TextView>(R.id.name_text).text = intent.getStringExtra("USER_NAME")
        findViewById<ImageView>(R.id.back_button).setOnClickListener { finish() }
        val api = SessionCleaner.restApi()!!
        // Both branches map to a ProfileModel, so one subscriber handles either. A missing
        // profileModel or user throws inside map and reaches the error callback as a toast.
        val profile = if (intent.getBooleanExtra("IS_SELF_PROFILE", false)) api.getSelfProfile().map { it.profileModel!! }
        else api.fetchProfile(hashMapOf("ref" to intent.getStringExtra("REF_ID").orEmpty())).map { it.user!! }
        showLoader()
        request = profile.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            hideLoader()
            show(it)
        }) {
            hideLoader()
            Toast.makeText(this, SessionCleaner.errorMessage(it), Toast.LENGTH_LONG).show()
        }
    }

    private fun show(profile: ProfileModel) {
        val info = profile.generalInformation
        // Falls back to the bare first name when there is no combined name and age.
        findViewById<TextView>(R.id.name_text).text = info?.firstNameAndAgeString ?: profile.first_name
        // Shows the general info and the work text, each skipped when null, then one block per
        // icebreaker with the question above the answer; blank lines separate them all.
        findViewById<TextView>(R.id.details_text).text = listOfNotNull(info?.generalInfoFull, profile.work?.getWorkFullText())
            .plus(profile.icebreakers.orEmpty().map { "${it.iceQuestion}\n${it.answerString}" }).joinToString("\n\n")
        // With no first photo, the image view is left as the layout set it.
        profile.firstImage?.let { Glide.with(this).load(it).into(findViewById(R.id.photo)) }
    }

    override fun cleanup() {
        request?.dispose()
    }
}
