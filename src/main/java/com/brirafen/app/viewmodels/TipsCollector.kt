package com.brirafen.app.viewmodels

import app.analytics.Resource
import com.brirafen.app.data.response.home.SafetyTipResponse
import kotlinx.coroutines.flow.FlowCollector

// Publishes the data of every emitted safety tips result to the view model's live data.
class TipsCollector(private val viewModel: SafetyTipsViewModel) : FlowCollector<Resource<SafetyTipResponse>> {
    override suspend fun emit(value: Resource<SafetyTipResponse>) {
        // Setting value needs the main thread, and a result with null data replaces any tips shown
        // before with null.
        viewModel.safetyTips.value = value.data
    }
}
