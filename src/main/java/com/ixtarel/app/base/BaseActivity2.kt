package com.ixtarel.app.base

import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.firebaseModel.EventsResponse
import com.ixtarel.app.onboarding.ProgressDialogFragment

/**
 * The AppCompat base of every activity of the older version: the loading dialog, and the hooks the
 * screens override (each a no-op here). cleanup() runs when the activity is destroyed.
 */
open class BaseActivity2 : AppCompatActivity() {
    private var loader: ProgressDialogFragment? = null

    open fun cleanup() {}

    override fun onDestroy() {
        cleanup()
        super.onDestroy()
    }

    open fun showLoader() {
        hideLoader()
        loader = ProgressDialogFragment().also {
            it.isCancelable = false
            try {
                it.show(supportFragmentManager, "")
            } catch (ignored: Exception) {
            }
        }
    }

    open fun hideLoader() {
        loader?.dismissSafely()
        loader = null
    }

    open fun onBillingReady() {}

    open fun onBusy() {}

    open fun onOwnInfoUpdated(info: OwnInfo?) {}

    open fun onEventsReceived(response: EventsResponse?) {}

    open fun onMessagesUpdated() {}

    open fun onRequestCompleted() {}

    open fun onChatUnlocked() {}

    open fun onCloseRequested() {}

    /** The avatar full size in a dialog; without one nothing opens. */
    open fun showAvatar(url: String?) {
        if (url.isNullOrEmpty()) return
        val image = ImageView(this).apply { adjustViewBounds = true }
        Glide.with(this).load(url).into(image)
        AlertDialog.Builder(this).setView(image).show()
    }
}
