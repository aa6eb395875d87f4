/*
 * Action that asks the view profile fragment to show its block dialog.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.ViewProfileFragment

class ViewProfileLoadAction(private val viewProfileFragment: ViewProfileFragment) : () -> Unit {

    override fun invoke() {
        viewProfileFragment.showBlockDialog()
    }
}
