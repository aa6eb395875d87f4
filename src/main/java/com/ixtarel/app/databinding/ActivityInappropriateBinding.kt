/*
 * Finds the scroll view, photo list, submit and logout buttons, email hint and attempts text of
 * activity_inappropriate at construction, and inflates that layout without a parent.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivityInappropriateBinding(private val rootView: View) : ViewBinding {
    val scrollView: View = rootView.findViewById(R.id.scroll_view)
    /**
     * No adapter or layout manager is set on this list here.
     */
    val photosRecycler: RecyclerView = rootView.findViewById(R.id.photos_recycler)
    val submitButton: Button = rootView.findViewById(R.id.submit_button)
    val logoutButton: Button = rootView.findViewById(R.id.logout_button)
    val emailHint: TextView = rootView.findViewById(R.id.email_hint)
    /**
     * No text is set here; the binding only finds the view.
     */
    val attemptsText: TextView = rootView.findViewById(R.id.attempts_text)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityInappropriateBinding(inflater.inflate(R.layout.activity_inappropriate, null))
    }
}
