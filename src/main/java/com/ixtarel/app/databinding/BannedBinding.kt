/*
 * Finds the single bannedText view at construction. inflate creates activity_banned with no
 * parent, so the root's layout_ attributes are dropped.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class BannedBinding(private val rootView: View) : ViewBinding {
    val bannedText: TextView = rootView.findViewById(R.id.banned_text)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = BannedBinding(inflater.inflate(R.layout.activity_banned, null))
    }
}
