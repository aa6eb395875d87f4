/*
 * Wraps an inflated payment screen and resolves every view it holds in one pass at construction.
 * Fields are plain Kotlin properties without @JvmField, so Java callers reach them through
 * getters, unlike the com.mobile bindings. Each id must exist under root, since no field is
 * nullable.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtarel.app.R

/** View binding of fragment_phone_pe.xml: the payment options, UPI id entry, processing and result panels. */
class FragmentPhonePeBinding(val root: View) {
    val backButton: ImageView = root.findViewById(R.id.backButton)
    val tvAmount: TextView = root.findViewById(R.id.tvAmount)
    val progressLayout: View = root.findViewById(R.id.progressLayout)
    /**
     * This group holds the options panel and the containers for each method. All are typed View
     * except upiAppsContainer, whose LinearLayout type gives callers that class's members without
     * a cast.
     */
    val layoutPayOptions: View = root.findViewById(R.id.layoutPayOptions)
    val layoutMandateUpiApps: View = root.findViewById(R.id.layoutMandateUpiApps)
    val upiAppsContainer: LinearLayout = root.findViewById(R.id.upiAppsContainer)
    val layoutEnterUpiId: View = root.findViewById(R.id.layoutEnterUpiId)
    val layoutCard: View = root.findViewById(R.id.layoutCard)
    val layoutWallet: View = root.findViewById(R.id.layoutWallet)
    val layoutNetbanking: View = root.findViewById(R.id.layoutNetbanking)
    val layoutEnterUpi: View = root.findViewById(R.id.layoutEnterUpi)
    val textviewUpiAmount: TextView = root.findViewById(R.id.textviewUpiAmount)
    val enterUpiId: EditText = root.findViewById(R.id.enterUpiId)
    val edittextClear: ImageView = root.findViewById(R.id.edittextClear)
    val showError: TextView = root.findViewById(R.id.showError)
    val buttonVerifyUpi: Button = root.findViewById(R.id.buttonVerifyUpi)
    /**
     * The processing, timeout, pending-or-failed and success panels follow. Of these, only the
     * pending-or-failed panel has its own amount, status, message, disclaimer and button fields
     * here.
     */
    val layoutPaymentProcessing: View = root.findViewById(R.id.layoutPaymentProcessing)
    val textViewProcessing: TextView = root.findViewById(R.id.textViewProcessing)
    val textViewDots: TextView = root.findViewById(R.id.textViewDots)
    val layoutTransactionTimeout: View = root.findViewById(R.id.layoutTransactionTimeout)
    val buttonTryagain: Button = root.findViewById(R.id.buttonTryagain)
    val layoutTransactionPendingFailed: View = root.findViewById(R.id.layoutTransactionPendingFailed)
    val textviewPaymentStatusAmount: TextView = root.findViewById(R.id.textviewPaymentStatusAmount)
    val textviewPaymentStatus: TextView = root.findViewById(R.id.textviewPaymentStatus)
    val textviewPaymentMessage: TextView = root.findViewById(R.id.textviewPaymentMessage)
    val textviewPayStatusDisclaimer: TextView = root.findViewById(R.id.textviewPayStatusDisclaimer)
    val buttonPaymentStatus: Button = root.findViewById(R.id.buttonPaymentStatus)
    val layoutPaymentSuccess: View = root.findViewById(R.id.layoutPaymentSuccess)

    companion object {
        // bind only wraps the view; it inflates nothing.
        fun bind(view: View) = FragmentPhonePeBinding(view)
    }
}
