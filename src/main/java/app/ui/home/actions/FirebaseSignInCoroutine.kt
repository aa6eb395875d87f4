/*
 * Signs the user in with a custom token fetched from the repository, observed as LiveData for the
 * view's lifetime. Loading is ignored, a token goes to the auth sign-in, whose success is handed
 * to FirebaseTokenLogger, and a fetch error shows a snackbar. Snackbars are shown only while the
 * fragment's isActive flag is set.
 */
package app.ui.home.actions

import androidx.lifecycle.asLiveData
import app.analytics.UiUtils
import com.ixtarel.app.R
import com.brirafen.app.data.model.ApiResponse
import com.brirafen.app.ui.home.HomeFragment

class FirebaseSignInCoroutine(private val fragment: HomeFragment) {
    fun signIn() {
        // Observing with viewLifecycleOwner stops delivery once the fragment's view is destroyed.
        fragment.homeFragmentViewModel.repository.getFirebaseAuthToken().asLiveData().observe(fragment.viewLifecycleOwner) {
            when (it) {
                is ApiResponse.Loading -> {}
                is ApiResponse.Success -> {
                    // Success must carry data, or this throws. Sign-in failures print a stack
                    // trace and, while active, show the generic error snackbar.
                    fragment.homeViewModel.firebaseAuth.signInWithCustomToken(it.data!!)
                        .addOnSuccessListener { result ->
                            FirebaseTokenLogger(fragment)(result)
                        }
                        .addOnFailureListener { exception ->
                            exception.printStackTrace()
                            // The failure listener runs asynchronously and can fire after the view
                            // is gone; checking view also keeps binding.root and requireContext
                            // from being reached then.
                            if (fragment.isActive && fragment.view != null) {
                                UiUtils.showSnackbar(
                                    context = fragment.requireContext(),
                                    view = fragment.binding.root,
                                    text = fragment.resources.getString(R.string.error_message)
                                )
                            }
                        }
                }
                is ApiResponse.Error -> {
                    if(fragment.isActive) {
                        // The server's own message is shown only when it flags a backend error and
                        // carries non-empty text; any other error, such as a backend error with a
                        // blank message, falls back to the generic string.
                        if (it.errorResponse.is_backend_error() && !it.errorResponse.message.isNullOrEmpty()) {
                            UiUtils.showSnackbar(
                                context = fragment.requireContext(),
                                view = fragment.binding.root,
                                text = it.errorResponse.message!!
                            )
                        } else {
                            UiUtils.showSnackbar(
                                context = fragment.requireContext(),
                                view = fragment.binding.root,
                                text = fragment.resources.getString(R.string.error_message)
                            )
                        }
                    }
                }
            }
        }
    }
}
