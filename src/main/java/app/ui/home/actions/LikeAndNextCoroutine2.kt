/*
 * Sends a connect request with the given params and observes its response stream through
 * LikeResponseObserver, bound to the fragment's view lifecycle.
 */
package app.ui.home.actions

import androidx.lifecycle.asLiveData
import com.brirafen.app.ui.home.ViewProfileFragment

fun likeAndNextCoroutine2(
    fragment: ViewProfileFragment,
    params: HashMap<String, String>
) {
    val viewModel = fragment.viewProfileViewModel
    val apiFlow = viewModel.repository.connectProfile(params)
    val liveData = apiFlow.asLiveData()
    liveData.observe(fragment.viewLifecycleOwner, LikeResponseObserver(fragment)::invoke)
}
