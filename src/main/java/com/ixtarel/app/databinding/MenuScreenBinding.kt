package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.ixtarel.app.R

/**
 * View binding of menu_screen_fragment.xml (preferences, safety tips, delete account): a title, a
 * list of rows, an action button and a progress bar. Written by hand where the generator would.
 */
class MenuScreenBinding private constructor(val root: View) {
    val backButton: View = root.findViewById(R.id.backButton)
    val title: TextView = root.findViewById(R.id.title)
    val list: LinearLayout = root.findViewById(R.id.list)
    val actionButton: Button = root.findViewById(R.id.actionButton)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        fun bind(view: View) = MenuScreenBinding(view)
    }
}
