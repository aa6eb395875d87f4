package app.common.core.ui.home.menu

import android.view.View
import com.brirafen.app.ui.home.menu.HelpCenterFragment

/** Shows the progress bar while the home view model is loading. */
class HelpCenterLoadingStateAction(private val fragment: HelpCenterFragment) : (Boolean?) -> Unit {
    override fun invoke(loading: Boolean?) {
        fragment.binding?.progressBar?.visibility = if (loading == true) View.VISIBLE else View.GONE
    }
}
