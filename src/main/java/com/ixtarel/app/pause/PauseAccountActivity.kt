/*
 * Builds a screen with an explanation and one button; a tap shows the loader and asks the server
 * to deactivate the account, off the main thread. On success the stored preferences and the
 * session are cleared and the splash screen starts in a fresh task. On failure the loader goes
 * away and the server's message shows as a toast.
 */
package com.ixtarel.app.pause

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.brirafen.app.ui.splashScreen.SplashActivity
import com.ixtarel.app.base.BaseActivity2
import com.ixtarel.app.preferences.PreferenceStore
import com.ixtarel.app.restapi.SessionCleaner
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Pauses (deactivates) the account: the profile is hidden, the session ends and the app starts over. */
class PauseAccountActivity : BaseActivity2() {
    /**
     * Holds the latest tap's request so cleanup can dispose it and keep its callbacks from
     * reaching a finished activity.
     */
    private var request: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pause = Button(this).apply { text = "Pause account" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 48, 48, 48)
            addView(TextView(this@PauseAccountActivity).apply { text = "While paused, your profile is hidden from everyone. Log in again to continue." })
            addView(pause)
        })
        pause.setOnClickListener {
            showLoader()
            request = SessionCleaner.restApi()!!.deactivateAccount().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                hideLoader()
                // Local data is wiped only after the server accepts the pause, so a failed call
                // leaves the user logged in.
                PreferenceStore.getInstance().clear()
                SessionCleaner.clearSession()
                // NEW_TASK with CLEAR_TASK removes every activity in the back stack, so Back
                // cannot return to screens of the ended session.
                startActivity(Intent(this, SplashActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
            }) {
                hideLoader()
                Toast.makeText(this, SessionCleaner.errorMessage(it), Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun cleanup() {
        request?.dispose()
    }
}
