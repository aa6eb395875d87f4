package com.ixtarel.app.preferences

import com.ixtarel.app.models.entities.OwnInfo
import com.ixtarel.app.models.entities.PreferencesModel
import com.ixtarel.app.restapi.Presenter
import com.ixtarel.app.restapi.SessionCleaner

/** Saves the filter settings of the older preferences screens and resets them; the own info it loads locks rows. */
class PreferencesPresenter(view: View) : Presenter<PreferencesPresenter.View>(view) {

    interface View {
        fun showLoading()
        fun hideLoading()
        fun onOwnInfoLoaded(info: OwnInfo?)
        fun onDistanceChanged(distance: Int) {}
        fun onHeightRangeChanged(min: Int, max: Int) {}
        fun onAgeRangeChanged(min: Int, max: Int) {}
        fun onPreferencesLoaded(model: PreferencesModel?) {}
        fun onSelectionSaved() {}
    }

    private val api get() = SessionCleaner.restApi()!!

    init {
        call(api.getOwnInfo(), { this.view?.onOwnInfoLoaded(it) }) {}
    }

    /** Saves one setting; the view hears of it once the server has it. */
    private fun save(params: HashMap<String, Any>, saved: () -> Unit) {
        view?.showLoading()
        call(api.updateSettings(params), {
            view?.hideLoading()
            saved()
        }) { view?.hideLoading() }
    }

    fun onHeightRangeSelected(min: Int, max: Int) =
        save(hashMapOf("height" to mapOf("min_height" to min, "max_height" to max))) { view?.onHeightRangeChanged(min, max) }

    fun onAgeRangeSelected(min: Int, max: Int) =
        save(hashMapOf("age_range" to mapOf("min_age" to min, "max_age" to max))) { view?.onAgeRangeChanged(min, max) }

    fun onDistanceSelected(distance: Int) = save(hashMapOf("distance_limit" to distance)) { view?.onDistanceChanged(distance) }

    /** The ids chosen in a multi-select list, under the setting's key. */
    fun saveSelection(key: String, ids: List<Int>) = save(hashMapOf(key to ids)) { view?.onSelectionSaved() }

    fun resetPreferences() {
        view?.showLoading()
        call(api.resetSetting(), {
            view?.hideLoading()
            view?.onPreferencesLoaded(it)
        }) { view?.hideLoading() }
    }
}
