/*
 * Extends the home profile screen with a Next button for browsing likes. The opener sets the
 * position, items and listener through the setters before the button is used, and Next reports
 * that position back.
 */
package com.ixtarel.app.yourLikes

import android.widget.Button
import com.ixtarel.app.home.ProfileFragment
import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.ProfileModel
import com.ixtarel.app.models.enums.ProfileTransition

/** A profile of the likes lists opened over them; Next moves on to the following one. */
class ProfileDetailFragment : ProfileFragment() {

    interface Listener {
        fun onResult(removeItem: Boolean, index: Int)
    }

    private var position = 0
    private var ownInfo: OwnInfo? = null
    private var items: List<ItemValues>? = null
    private var listener: Listener? = null

    fun setPosition(position: Int) {
        this.position = position
    }

    fun setOwnInfo(ownInfo: OwnInfo) {
        this.ownInfo = ownInfo
    }

    fun setItems(items: List<ItemValues>?) {
        this.items = items
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /**
     * A call before the fragment has a view only stores the profile through setProfile; no bind
     * happens then.
     */
    fun showProfile(model: ProfileModel, transition: ProfileTransition) {
        setProfile(model)
        if (view != null) bind()
    }

    override fun addActions() {
        // removeItem is always false here, and the index is whatever setPosition stored, 0 if it
        // was never called.
        content.addView(Button(requireContext()).apply { text = "Next"; setOnClickListener { listener?.onResult(false, position) } })
    }
}
