/*
 * A click listener that pops the gesture verification screen's back stack, returning to the
 * previous destination.
 */
package com.brirafen.app.ui.images

import android.view.View
import androidx.navigation.fragment.findNavController
import com.brirafen.app.ui.verification.GetGestureVerifiedFragment

/** Leaves the gesture screen without a selfie. */
class CancelClickListener(private val fragment: GetGestureVerifiedFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.findNavController().popBackStack()
    }
}
