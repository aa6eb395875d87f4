package com.brirafen.app.ui.home.callbacks

import android.view.View
import com.brirafen.app.ui.home.menu.PreferenceMultiSelectDialog

/** Hands the title and the selections to the save callback and closes the dialog. */
class SaveClickListener(private val dialog: PreferenceMultiSelectDialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
        dialog.onSaveClicked(dialog.title, dialog.list)
    }
}
