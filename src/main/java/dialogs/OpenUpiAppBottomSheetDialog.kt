/*
 * Shows the icon of an app picked elsewhere. On Open it closes itself and starts a view intent for
 * the mandate URI, limited to that app's package. Both fields must be set before the view is
 * created, because onViewCreated reads them once.
 */
package dialogs

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixtarel.app.R

/** The chosen UPI app (icon, package): Open hands the AutoPay mandate (upi://mandate) to that app. */
class OpenUpiAppBottomSheetDialog : BottomSheetDialogFragment() {
    var appIcon: Drawable? = null
    var appPackageName: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_open_upi_app, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<ImageView>(R.id.upiAppIcon).setImageDrawable(appIcon)
        view.findViewById<Button>(R.id.buttonOpenUpiApp).setOnClickListener {
            dismiss()
            // With appPackageName null, setPackage sets no limit and the system may resolve any
            // app for the URI. startActivity throws if no app can handle it.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("upi://mandate")).setPackage(appPackageName))
        }
    }
}
