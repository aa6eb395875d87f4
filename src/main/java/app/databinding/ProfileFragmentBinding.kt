package app.databinding

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** The views of select_fragment, bound by SelectFragment. */
class ProfileFragmentBinding(
    val root: ConstraintLayout, val activateAccountBtn: Button, val activateAccountView: LinearLayout,
    val buttonEditSearch: Button, val header: ConstraintLayout, val headerTitle: TextView, val layoutNoData: LinearLayout,
    val searchButton: ImageView, val searchCount: TextView, val searchParent: RelativeLayout, val selectRv: RecyclerView,
    val shimmerParent: LinearLayout, val swipeRefresh: SwipeRefreshLayout
)
