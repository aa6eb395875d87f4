package app.ui.home.actions

import android.view.View
import app.analytics.UiUtils
import com.brirafen.app.ui.home.ViewProfileFragment

/** The pass buttons (Select and invites) pass the shown profile. */
class ProfilePassClickListener(private val fragment: ViewProfileFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        UiUtils.handleClick(v)
        // From the Select list, the position is advanced before the animation plays.
        if (fragment.args.fromList) ++fragment.listPosition
        fragment.handlePassOrSelect()
    }
}
