/*
 * Exposes the help center's action buttons, the scroll view and scrollTopView, and keeps the two
 * text views private behind the ref and version properties. Those properties store nothing of
 * their own: reading one returns the view's current text, and writing one replaces it.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import com.ixtarel.app.R

abstract class ActivityHelpCenterBinding(component: DataBindingComponent?, root: View) : PlainBinding(component, root) {
    val backButton: View = root.findViewById(R.id.back_button)
    val termsButton: View = root.findViewById(R.id.terms_button)
    val privacyButton: View = root.findViewById(R.id.privacy_button)
    val shareButton: View = root.findViewById(R.id.share_button)
    val avatarButton: View = root.findViewById(R.id.avatar_button)
    val contactButton: View = root.findViewById(R.id.contact_button)
    val refreshButton: View = root.findViewById(R.id.refresh_button)
    val pauseButton: View = root.findViewById(R.id.pause_button)
    val deleteButton: View = root.findViewById(R.id.delete_button)
    val logoutButton: View = root.findViewById(R.id.logout_button)
    /**
     * Exposed together with scrollTopView; this binding neither scrolls nor watches scrolling.
     */
    val scrollView: NestedScrollView = root.findViewById(R.id.scroll_view)
    val scrollTopView: View = root.findViewById(R.id.scroll_top_view)
    /**
     * Private, so ref is the only way to read or change this text.
     */
    private val refText: TextView = root.findViewById(R.id.ref_text)
    /**
     * Private like refText, and reached only through version.
     */
    private val versionText: TextView = root.findViewById(R.id.version_text)

    /** The variables ref and version, shown as set. */
    var ref: CharSequence?
        get() = refText.text
        set(value) { refText.text = value }

    var version: CharSequence?
        get() = versionText.text
        set(value) { versionText.text = value }
}

class ActivityHelpCenterBindingImpl(component: DataBindingComponent?, root: View) : ActivityHelpCenterBinding(component, root)
