/*
 * A click listener that dismisses the dialog fragment it was built with, whatever view it is
 * attached to.
 */
package com.brirafen.app.ui.home.callbacks

import android.view.View
import androidx.fragment.app.DialogFragment

/** Closes the dialog. */
class DismissClickListener(private val dialog: DialogFragment) : View.OnClickListener {
    override fun onClick(v: View) = dialog.dismiss()
}
