package com.ixtarel.app.helpCenter

import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** Reloads the member's settings (with the delete reasons) and logs out on the server. */
class HelpCenterPresenter(callbacks: Callbacks) : Presenter<HelpCenterPresenter.Callbacks>(callbacks) {
    interface Callbacks {
        fun onLoadingStarted()
        fun onLoadingFinished()
        fun onLogout()
    }

    private val api get() = SessionCleaner.restApi()!!

    fun refresh() {
        view?.onLoadingStarted()
        call(api.getPreferences(), {
            PreferencesModel.preferencesModel1 = it
            view?.onLoadingFinished()
        }) { view?.onLoadingFinished() }
    }

    /** The session ends here even when the server cannot be reached. */
    fun logout() {
        view?.onLoadingStarted()
        val done = {
            view?.onLoadingFinished()
            SessionCleaner.clearSession()
            view?.onLogout()
        }
        call(api.logout(), { done() }) { done() }
    }
}
