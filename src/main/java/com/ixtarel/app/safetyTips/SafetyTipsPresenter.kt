/*
 * Fetches the tip list through the shared REST client and hands it to the attached view, hiding
 * the loading state whether the call succeeds or fails.
 */
package com.ixtarel.app.safetyTips

import com.ixtarel.app.models.responses.SafetyTipsResponse
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** Loads the safety tips for the screen. */
class SafetyTipsPresenter(view: View) : Presenter<SafetyTipsPresenter.View>(view) {
    interface View {
        fun showSafetyTips(safetyTips: SafetyTipsResponse)
        fun hideLoading()
    }

    fun start() = call(SessionCleaner.restApi()!!.getSafetyTipsList(), {
        view?.hideLoading()
        view?.showSafetyTips(it)
    }) { view?.hideLoading() }

    fun destroy() = detach()
}
