/*
 * Binds the safety tips back button, header, progress bar and list by id at construction; inflate
 * creates activity_safety_tips without a parent.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivitySafetyTipsBinding(private val rootView: View) : ViewBinding {
    val backButton: View = rootView.findViewById(R.id.back_button)
    val safetyHeader: TextView = rootView.findViewById(R.id.safety_header)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)
    /**
     * No adapter is attached here, and whether progressBar or this list shows is decided outside
     * the binding.
     */
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivitySafetyTipsBinding(inflater.inflate(R.layout.activity_safety_tips, null))
    }
}
