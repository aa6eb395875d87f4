/*
 * Inflates a payment perk row, or wraps its parent, and keeps its title, three tick images and two
 * message labels.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixtarel.app.R

/** View binding of payment_perk_item.xml. */
class PaymentPerkItemBinding(val root: View) {
    val title: TextView = root.findViewById(R.id.title)
    val plusTick: ImageView = root.findViewById(R.id.plusTick)
    val premiumTick: ImageView = root.findViewById(R.id.premiumTick)
    val selectTick: ImageView = root.findViewById(R.id.selectTick)
    val premiumMessage: TextView = root.findViewById(R.id.premiumMessage)
    val selectMessage: TextView = root.findViewById(R.id.selectMessage)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            PaymentPerkItemBinding(inflater.inflate(R.layout.payment_perk_item, parent, attach))
    }
}
