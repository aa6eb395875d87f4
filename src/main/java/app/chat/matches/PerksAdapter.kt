/*
 * Shows one row per subscription perk, with a title, optional short messages, and three tick icons
 * whose visibility comes from each perk's own flags. A tier-wide color and icon scheme is then
 * chosen from the constructor flags, and the two hide flags are applied last to override the
 * per-perk visibility. The list and all flags are fixed at construction.
 */
package app.chat.matches

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColor
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PaymentPerkItemBinding
import com.ixtarel.app.R
import com.brirafen.app.data.response.subscriptions.Perks

/**
 * The tier flags pick exactly one styling scheme, checked in this order: isPlus, then isPremium,
 * then the default.
 */
class PerksAdapter(
    private val perksList: List<Perks>,
    private val isPremium: Boolean,
    isSelect: Boolean,
    private val isPlus: Boolean,
    private val hidePlusTick: Boolean,
    private val hideAllTicks: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = perksList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = PaymentPerkItemBinding.inflate(LayoutInflater.from(parent.context), null, false)
        return PerksHolder(binding)
    }

    /**
     * Visibility has to be set in both directions on every bind, because holders are reused across
     * perks.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, pos: Int) {
        viewHolder as PerksHolder
        val context = viewHolder.itemView.context
        with(viewHolder.binding) {
            title.text = perksList[pos].text

            if (perksList[pos].is_plus) {
                plusTick.visibility = View.VISIBLE
            } else {
                plusTick.visibility = View.GONE
            }

            if (perksList[pos].is_premium) {
                premiumTick.visibility = View.VISIBLE
            } else {
                premiumTick.visibility = View.GONE
            }

            if (perksList[pos].is_select) {
                selectTick.visibility = View.VISIBLE
            } else {
                selectTick.visibility = View.GONE
            }

            // A null or empty short text hides its message view. Otherwise the view is shown with
            // that text.
            if(perksList[pos].short_text_one.isNullOrEmpty()){
                premiumMessage.visibility = View.GONE
            }else{
                premiumMessage.visibility = View.VISIBLE
                premiumMessage.text = perksList[pos].short_text_one
            }

            if(perksList[pos].short_text_two.isNullOrEmpty()){
                selectMessage.visibility = View.GONE
            }else{
                selectMessage.visibility = View.VISIBLE
                selectMessage.text = perksList[pos].short_text_two
            }

            // isPlus takes precedence: when both isPlus and isPremium are true, the plus scheme is
            // used.
            if (isPlus) {
                premiumMessage.setTextColor(getColor(context,R.color.perks_title_grey_plus))
                selectMessage.setTextColor(getColor(context,R.color.perks_title_grey_plus))
                title.setTextColor(getColor(context,R.color.black))
                plusTick.setImageResource(R.drawable.payment_tick)
                premiumTick.setImageResource(R.drawable.tick_grey_plus)
                selectTick.setImageResource(R.drawable.tick_grey_plus)
            } else if (isPremium) {
                selectMessage.setTextColor(getColor(context,R.color.perks_title_grey))
                plusTick.setImageResource(R.drawable.tick_grey)
                if (context.getString(R.string.app_name) == "Neetho" || context.getString(R.string.app_name) == "Anbe") {
                    premiumTick.setImageResource(R.drawable.tick_white)
                    title.setTextColor(getColor(context,R.color.white))
                    premiumMessage.setTextColor(getColor(context,R.color.white))
                } else {
                    premiumTick.setImageResource(R.drawable.payment_tick_black)
                    title.setTextColor(getColor(context,R.color.black))
                    premiumMessage.setTextColor(getColor(context,R.color.black))
                }
                selectTick.setImageResource(R.drawable.tick_grey)
            } else {
                premiumMessage.setTextColor(getColor(context,R.color.perks_title_grey))
                selectMessage.setTextColor(getColor(context,R.color.white))
                title.setTextColor(getColor(context,R.color.white))
                plusTick.setImageResource(R.drawable.tick_grey)
                premiumTick.setImageResource(R.drawable.tick_grey)
                selectTick.setImageResource(R.drawable.tick_white)
            }
            // These overrides run after the per-perk visibility, so they win regardless of the
            // perk's flags.
            if (hidePlusTick) plusTick.visibility = View.GONE
            // hideAllTicks leaves selectTick and selectMessage under per-perk control and hides
            // only premiumMessage and the plus and premium ticks.
            if(hideAllTicks){
                premiumMessage.visibility = View.GONE
                plusTick.visibility = View.GONE
                premiumTick.visibility = View.GONE
            }
        }
    }

    /**
     * Holds the inflated binding so each bind can reach the row's views directly.
     */
    class PerksHolder(var binding: PaymentPerkItemBinding) : RecyclerView.ViewHolder(binding.root)
}
