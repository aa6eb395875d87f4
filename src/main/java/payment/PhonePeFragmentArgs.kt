package payment

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the PhonePe screen: where it was opened from, the package and its amount, price and gateway. */
data class PhonePeFragmentArgs(
    val source: Int = 0,
    val boughtFrom: String? = null,
    val packageId: Int = 0,
    val amount: Int = 0,
    val price: String? = null,
    val paymentGateway: String? = null
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PhonePeFragmentArgs(
            bundle.getInt("source"), bundle.getString("bought_from"), bundle.getInt("package_id"),
            bundle.getInt("amount"), bundle.getString("price"), bundle.getString("payment_gateway")
        )
    }
}
