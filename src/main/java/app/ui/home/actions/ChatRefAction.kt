/*
 * Wraps a ref string as a no-argument callback that, when invoked, sends it through
 * sendRefCoroutine within the chat fragment's lifecycle scope.
 */
package app.ui.home.actions

import androidx.lifecycle.lifecycleScope
import com.brirafen.app.ui.home.ChatFragment

class ChatRefAction(
    private val fragment: ChatFragment,
    private val ref: String
) : () -> Unit {

    override fun invoke() {
        val map = HashMap<String, String>().apply {
            this["ref"] = ref
        }
        fragment.lifecycleScope.launchWhenCreated {
            sendRefCoroutine(fragment, map, ref)
        }
    }
}
