package app.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A blocking progress dialog; update(false, …) closes it. */
class CustomProgressBar : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(inflater.context)

    fun update(show: Boolean, cancelable: Boolean, dim: Boolean) {
        isCancelable = cancelable
        if (!show && isAdded) dismissAllowingStateLoss()
    }
}
