/*
 * Feeds ProfileFieldEditor twelve Choice rows over one GeneralInformation object. Each row's
 * lambdas read and write one property of that object directly, so edits change it in place and
 * Save only hands the same object to the listener. The option lists are matched to rows by their
 * position in setFieldValues' parameter order. Call setFieldValues before the view is built, or
 * every row opens an empty picker.
 */
package com.ixtarel.app.editProfile

import com.ixtarel.app.models.entities.GeneralInformation
import com.ixtarel.app.models.entities.ItemValues

/** Edits the general information in place (language, faith, habits, status...); Save hands it to the listener. */
class GeneralInfoFragment : ProfileFieldEditor() {
    private var info: GeneralInformation? = null
    private var lists: List<ArrayList<ItemValues>?> = emptyList()
    private var listener: Listener? = null

    interface Listener {
        fun onSaved(item: GeneralInformation?)
    }

    /**
     * The object is kept by reference, so the caller's own instance receives the edits.
     */
    fun setGeneralInformation(info: GeneralInformation?, isOnboarding: Boolean) {
        this.info = info
    }

    fun setFieldValues(
        languages: ArrayList<ItemValues>?, faiths: ArrayList<ItemValues>?, smokings: ArrayList<ItemValues>?,
        statuses: ArrayList<ItemValues>?, drinkings: ArrayList<ItemValues>?, pets: ArrayList<ItemValues>?,
        politics: ArrayList<ItemValues>?, kids: ArrayList<ItemValues>?, diets: ArrayList<ItemValues>?,
        sunSigns: ArrayList<ItemValues>?, stars: ArrayList<ItemValues>?, settles: ArrayList<ItemValues>?
    ) {
        // This order fixes the index each row reads in fields(): for example, statuses is index 3
        // and feeds "Relationship status", and settles is index 11.
        lists = listOf(languages, faiths, smokings, statuses, drinkings, pets, politics, kids, diets, sunSigns, stars, settles)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    override fun fields(): List<Any> {
        // With no info set, a fresh GeneralInformation is created and stored, so once the rows are
        // built onSave passes that object and not null.
        val i = info ?: GeneralInformation().also { info = it }
        // getOrNull yields a null option list when setFieldValues never ran, so the picker comes
        // up empty and nothing throws an out-of-range error.
        return listOf(
            Choice("Mother tongue", lists.getOrNull(0), { i.motherTongue }) { i.motherTongue = it },
            Choice("Faith", lists.getOrNull(1), { i.faith }) { i.faith = it },
            Choice("Smoking", lists.getOrNull(2), { i.smoking }) { i.smoking = it },
            Choice("Relationship status", lists.getOrNull(3), { i.maritalStatus }) { i.maritalStatus = it },
            Choice("Drinking", lists.getOrNull(4), { i.drinking }) { i.drinking = it },
            Choice("Pets", lists.getOrNull(5), { i.pet }) { i.pet = it },
            Choice("Political view", lists.getOrNull(6), { i.politics }) { i.politics = it },
            Choice("Kids", lists.getOrNull(7), { i.kid }) { i.kid = it },
            Choice("Diet", lists.getOrNull(8), { i.diet }) { i.diet = it },
            Choice("Sun sign", lists.getOrNull(9), { i.sunSign }) { i.sunSign = it },
            Choice("Star", lists.getOrNull(10), { i.star }) { i.star = it },
            Choice("Settle down", lists.getOrNull(11), { i.settle }) { i.settle = it })
    }

    override fun onSave() {
        listener?.onSaved(info)
    }
}
