/*
 * Shows the loading overlay at once, before any state arrives. It then observes the repository's
 * logout flow with the view lifecycle owner and passes each state to the logout response handler.
 */
package app.ui.profile.imageInappropriate

import android.view.View
import androidx.lifecycle.asLiveData
import com.brirafen.app.ui.profileState.ImageInappropriateFragment

class LogoutAction(private val fragment: ImageInappropriateFragment) {
    operator fun invoke() {
        fragment.binding.loadingView.visibility = View.VISIBLE
        fragment.imageInappropriateViewModel().repository.logout().asLiveData().observe(
            fragment.viewLifecycleOwner,
            LogoutResponseHandler(fragment)::invoke
        )
    }
}
