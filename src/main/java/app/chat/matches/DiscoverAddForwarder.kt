/*
 * Relays prompt clicks from PromptsAdapter to the owning ProfileAdapter's discoverAddCallback,
 * passing the clicked item unchanged.
 */
package app.chat.matches

import com.brirafen.app.data.model.profile.DiscoverAdd

class DiscoverAddForwarder(
    private val owner: ProfileAdapter
) : PromptsAdapter.PromptClickListener {
    override fun onPromptClick(discoverAdd: DiscoverAdd) {
        owner.discoverAddCallback.onDiscoverAdd(discoverAdd)
    }
}
