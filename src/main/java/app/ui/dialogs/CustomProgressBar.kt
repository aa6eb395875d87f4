package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A spinner shown as a dialog that the user cannot cancel while a call runs. */
class CustomProgressBar : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCancelable = false
        return ProgressBar(inflater.context)
    }

    /** Dismisses only when shown. */
    override fun dismiss() {
        if (isAdded) super.dismiss()
    }

    /** update(false, …) closes it. */
    fun update(show: Boolean, cancelable: Boolean, dim: Boolean) {
        isCancelable = cancelable
        if (!show && isAdded) dismissAllowingStateLoss()
    }
}
