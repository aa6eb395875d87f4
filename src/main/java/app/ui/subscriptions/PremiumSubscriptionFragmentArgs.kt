/*
 * Carries the one required navigation argument of the premium subscription screen, boughtFrom, and
 * rebuilds it from a Bundle. fromBundle throws IllegalArgumentException when the "bought_from" key
 * is absent or holds null, so anyone navigating here must put a non-null string under that exact
 * key.
 */
package app.ui.subscriptions

import android.os.Bundle
import androidx.navigation.NavArgs

data class PremiumSubscriptionFragmentArgs(
  val boughtFrom: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as PremiumSubscriptionFragmentArgs

    if (this.boughtFrom != other.boughtFrom) return false

    return true
  }

  /**
   * Equality and hash both use only boughtFrom, so two instances with the same string are
   * interchangeable as keys.
   */
  override fun hashCode(): Int {
    var result = boughtFrom.hashCode()
    return result
  }

  override fun toString(): String {
    return "PremiumSubscriptionFragmentArgs(boughtFrom=$boughtFrom)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PremiumSubscriptionFragmentArgs {
      // The class loader is set before any value is read from the bundle.
      bundle.setClassLoader(PremiumSubscriptionFragmentArgs::class.java.classLoader)
      val __boughtFrom : String?
      if (bundle.containsKey("bought_from")) {
        __boughtFrom = bundle.getString("bought_from")
        if (__boughtFrom == null) {
          throw IllegalArgumentException("Argument \"bought_from\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bought_from\" is missing and does not have an android:defaultValue")
      }
      return PremiumSubscriptionFragmentArgs(__boughtFrom)
    }
  }
}
