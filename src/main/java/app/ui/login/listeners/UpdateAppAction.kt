package app.ui.login.listeners

import android.content.Intent
import android.net.Uri
import app.ui.dialogs.GenericBottomDialog
import com.ixtarel.app.R

/** "Update Now": opens the store page, then leaves the app. */
class UpdateAppAction(private val dialog: GenericBottomDialog) : () -> Unit {
    override fun invoke() {
        dialog.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dialog.getString(R.string.playStore_link))))
        dialog.requireActivity().finish()
    }
}
