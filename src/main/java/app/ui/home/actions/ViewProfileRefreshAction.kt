/*
 * Action that asks the view profile fragment to run its openReport method.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.ViewProfileFragment

class ViewProfileRefreshAction(private val viewProfileFragment: ViewProfileFragment) : () -> Unit {

    override fun invoke() {
        viewProfileFragment.openReport()
    }
}
