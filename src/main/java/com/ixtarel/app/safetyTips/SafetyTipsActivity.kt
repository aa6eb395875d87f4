/*
 * Shows the safety tips screen. onCreate inflates the view binding and starts a presenter that has
 * this activity as its View. The presenter then calls showSafetyTips to fill the header and list,
 * and hideLoading to hide the spinner. onDestroy releases the presenter before the superclass
 * tears the activity down.
 */
package com.ixtarel.app.safetyTips

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixtarel.app.base.BaseActivity
import com.ixtarel.app.databinding.ActivitySafetyTipsBinding
import com.ixtarel.app.models.responses.SafetyTipsResponse

class SafetyTipsActivity : BaseActivity(), SafetyTipsPresenter.View {

  private lateinit var presenter: SafetyTipsPresenter
  private lateinit var binding: ActivitySafetyTipsBinding

  override fun onBillingReady() {
    // Nothing to do on this screen
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivitySafetyTipsBinding.inflate(layoutInflater)
    val view = binding.root
    setContentView(view)
    // The binding is assigned before this point because showSafetyTips and hideLoading, which the
    // presenter calls, write into its views.
    presenter = SafetyTipsPresenter(this)
    presenter.start()

    binding.backButton.setOnClickListener {
      onBackPressed()
    }
  }

  override fun showSafetyTips(safetyTips: SafetyTipsResponse) {
    binding.safetyHeader.text = safetyTips.safetyHeader
    // When safetyList is null the adapter is null, so the RecyclerView gets no adapter and shows
    // no rows while the header still shows.
    val adapter = safetyTips.safetyList?.let { SafetyTipsAdapter(it) }
    binding.recyclerView.layoutManager = LinearLayoutManager(this@SafetyTipsActivity)
    binding.recyclerView.adapter = adapter
  }

  override fun hideLoading() {
    binding.progressBar.visibility = View.GONE
  }

  override fun onDestroy() {
    presenter.destroy()
    super.onDestroy()
  }
}
