/*
 * Gives typed access to a page's title, perk list, plan radio group, buy button and progress bar,
 * each found once by id under the ConstraintLayout root.
 */
package com.ixtarel.app.databinding

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixtarel.app.R

/** View binding of fragment_subscription_page.xml (the plan pages and the extra notes screen). */
class SubscriptionPageBinding(val root: ConstraintLayout) {
    /**
     * There is no bind here, so the caller must pass the root already cast to ConstraintLayout.
     */
    val title: TextView = root.findViewById(R.id.pageTitle)
    val perksList: RecyclerView = root.findViewById(R.id.perksList)
    val plans: RadioGroup = root.findViewById(R.id.plans)
    val buy: Button = root.findViewById(R.id.buy)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
}
