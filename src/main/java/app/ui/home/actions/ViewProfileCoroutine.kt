package app.ui.home.actions

import com.brirafen.app.ui.home.ViewProfileFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The like/match buttons: a profile from the invites (likes) list is accepted as a match, any other
 * is liked.
 */
class ViewProfileCoroutine(private val fragment: ViewProfileFragment, continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        if (fragment.args.isFromInvites) MatchProfileCoroutine(fragment)() else connectProfileCoroutine(fragment)
}
