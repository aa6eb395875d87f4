package app.ui.login.listeners

import androidx.lifecycle.lifecycleScope
import com.brirafen.app.ui.login.OtpFragment
import kotlinx.coroutines.launch

/** "Yes, this is my number": back to the code field. */
class ConfirmNumberPositiveAction(private val fragment: OtpFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewLifecycleOwner.lifecycleScope.launch { focusOtpField(fragment) }
    }
}
