package app.ui.home.actions

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData
import com.brirafen.app.data.model.ApiResponse
import com.ixtarel.app.AppApplication

/** A screen over the home: with fragment_type "restart" it reactivates the account, then closes. */
class FullScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.getStringExtra("fragment_type") != "restart") return finish()
        (application as AppApplication).component.repository.activateAccount().asLiveData().observe(this) {
            if (it !is ApiResponse.Loading) finish()
        }
    }
}
