/*
 * Carries the report-account screen's two navigation arguments and rebuilds them from a bundle.
 * Both refId and fromDestination must be present and non-null.
 */
package app.ui.home.actions

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReportAccountFragmentArgs(
    val refId: String,
    val fromDestination: String
) : NavArgs {
    /**
     * Copy of refId exposed as a plain Java field.
     */
    @JvmField val ref: String = refId

    @Suppress("unused")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReportAccountFragmentArgs {
            if (!bundle.containsKey("refId")) {
                throw IllegalArgumentException("Required argument \"refId\" is missing and does not have an android:defaultValue")
            } else {
                val refId = bundle.getString("refId")
                    ?: throw IllegalArgumentException("Argument \"refId\" is marked as non-null but was passed a null value.")
                if (!bundle.containsKey("fromDestination")) {
                    throw IllegalArgumentException("Required argument \"fromDestination\" is missing and does not have an android:defaultValue")
                } else {
                    val fromDestination = bundle.getString("fromDestination")
                        ?: throw IllegalArgumentException("Argument \"fromDestination\" is marked as non-null but was passed a null value.")
                    return ReportAccountFragmentArgs(refId, fromDestination)
                }
            }
        }
    }
}
