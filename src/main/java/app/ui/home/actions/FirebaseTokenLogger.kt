/*
 * Prints the signed-in user's uid to standard output after a successful sign-in, ignoring the
 * result it is given.
 */
package app.ui.home.actions

import com.brirafen.app.ui.home.HomeFragment
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseUser

class FirebaseTokenLogger(private val fragment: HomeFragment) : (AuthResult?) -> Unit {

    override fun invoke(result: AuthResult?) {
        val user: FirebaseUser? = fragment.homeViewModel.firebaseAuth.currentUser
        // With no current user this is null and println prints "null".
        val token = user?.uid
        println(token)
    }
}
