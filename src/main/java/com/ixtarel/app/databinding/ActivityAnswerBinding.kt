/*
 * Finds the back button and the questions list of activity_answer by id at construction. inflate
 * passes no parent, so the root's layout_ attributes are not turned into layout parameters.
 */
package com.ixtarel.app.databinding

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixtarel.app.R

class ActivityAnswerBinding(private val rootView: View) : ViewBinding {
    val backButton: View = rootView.findViewById(R.id.back_button)
    val questionsRecyclerView: RecyclerView = rootView.findViewById(R.id.questions_recycler_view)

    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater) = ActivityAnswerBinding(inflater.inflate(R.layout.activity_answer, null, false))
    }
}
