/*
 * Carries the one required navigation argument of the plus-to-premium upgrade screen, boughtFrom,
 * and rebuilds it from a Bundle. fromBundle throws IllegalArgumentException when "bought_from" is
 * missing or null, so anyone navigating here must supply a non-null string under that key.
 */
package app.ui.subscriptions

import android.os.Bundle
import androidx.navigation.NavArgs

data class UpgradePlusToPremiumFragmentArgs(
  val boughtFrom: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other?.javaClass != javaClass) return false

    other as UpgradePlusToPremiumFragmentArgs

    if (this.boughtFrom != other.boughtFrom) return false

    return true
  }

  /**
   * Hash and equality depend only on boughtFrom.
   */
  override fun hashCode(): Int {
    var result = boughtFrom.hashCode()
    return result
  }

  override fun toString(): String {
    return "UpgradePlusToPremiumFragmentArgs(boughtFrom=$boughtFrom)"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): UpgradePlusToPremiumFragmentArgs {
      // The class loader is set before reading, so any value in the bundle is read with this
      // class's loader.
      bundle.setClassLoader(UpgradePlusToPremiumFragmentArgs::class.java.classLoader)
      val __boughtFrom : String?
      if (bundle.containsKey("bought_from")) {
        __boughtFrom = bundle.getString("bought_from")
        if (__boughtFrom == null) {
          throw IllegalArgumentException("Argument \"bought_from\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"bought_from\" is missing and does not have an android:defaultValue")
      }
      return UpgradePlusToPremiumFragmentArgs(__boughtFrom)
    }
  }
}
