/*
 * Shows the packs from the SUBSCRIPTION_LIST extra in a plain list added to the bound layout. A
 * tap hands the chosen pack to selectPlan in the base activity. Closing sets result 627 and
 * finishes.
 */
package com.ixtarel.app.payments

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import com.ixtarel.app.R
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.databinding.ActivityBuyExtraNotesBinding
import com.ixtarel.app.models.entities.SubscriptionPlan

/** Lists the extra-notes packs BaseActivity hands over; a tap pays for that pack as for a plan. */
class BuyExtraNotesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityBuyExtraNotesBinding = DataBindingUtil.setContentView(this, R.layout.activity_buy_extra_notes)
        // A missing extra gives an empty list, so the screen shows no rows instead of failing.
        val packs = intent.getParcelableArrayListExtra<SubscriptionPlan>("SUBSCRIPTION_LIST").orEmpty()
        (binding.root as ViewGroup).addView(ListView(this).apply {
            // The plan's months field is shown as the note count; for example, months 10 and price
            // 99 show "10 notes - Rs 99".
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, packs.map { "${it.months} notes - Rs ${it.price}" })
            setOnItemClickListener { _, _, i, _ -> selectPlan(packs[i]) }
        })
    }

    override fun onCloseRequested() {
        setResult(627)
        finish()
    }
}
