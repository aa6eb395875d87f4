/*
 * Records whether the profile view is active and enables or disables its like, pass, note, report
 * and share buttons together to match. Each call needs the fragment's binding to exist, or the !!
 * throws.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.ViewProfileFragment

class ViewProfileClickableToggle(private val fragment: ViewProfileFragment) : (Boolean) -> Unit {

    override fun invoke(isActive: Boolean) {
        fragment.isActive = isActive
        when {
            isActive -> {
                fragment.binding!!.likeButton.isClickable = true
                fragment.binding!!.passButton.isClickable = true
                fragment.binding!!.noteButton.isClickable = true
                fragment.binding!!.reportButton.isClickable = true
                fragment.binding!!.shareButton.isClickable = true
            }
            else -> {
                fragment.binding!!.passButton.isClickable = false
                fragment.binding!!.likeButton.isClickable = false
                fragment.binding!!.noteButton.isClickable = false
                fragment.binding!!.reportButton.isClickable = false
                fragment.binding!!.shareButton.isClickable = false
            }
        }
    }
}
