package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivitySafetyTipsBinding(private val rootView: View) : ViewBinding {
    val backButton: ImageView = rootView.findViewById(R.id.back_button)
    val recyclerView: RecyclerView = rootView.findViewById(R.id.recycler_view)
    val safetyHeader: TextView = rootView.findViewById(R.id.safety_header)
    val progressBar: ProgressBar = rootView.findViewById(R.id.progress_bar)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivitySafetyTipsBinding(inflater.inflate(R.layout.activity_safety_tips, null))
    }
}
