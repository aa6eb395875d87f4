/*
 * Maps one Work object onto two Text rows and five Choice rows for ProfileFieldEditor. Each row
 * edits a Work property directly, so Save only signals the listener and the caller reads the Work
 * it passed in.
 */
package com.ixtarel.app.editProfile

import com.ixtarel.app.models.entities.ItemValues
import com.ixtarel.app.models.entities.Work

/** Edits the work in place (title, company, industry, experience, study, qualification, income); Save tells the listener. */
class WorkFragment : ProfileFieldEditor() {
    /**
     * A blank Work is edited when setWork is never called.
     */
    private var work = Work()
    private var lists: List<ArrayList<ItemValues>?> = emptyList()
    private var listener: Listener? = null

    interface Listener {
        fun onSaved()
    }

    fun setWork(work: Work) {
        this.work = work
    }

    fun setFieldValues(
        years: ArrayList<ItemValues>?, industries: ArrayList<ItemValues>?, studies: ArrayList<ItemValues>?,
        qualifications: ArrayList<ItemValues>?, incomes: ArrayList<ItemValues>?
    ) {
        // This order fixes the indices fields() reads: years is 0 and feeds "Experience",
        // industries is 1 and feeds "Industry".
        lists = listOf(years, industries, studies, qualifications, incomes)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * The lists are indexed directly, so setFieldValues must run before the view is built.
     * Otherwise lists is empty and lists[1] throws IndexOutOfBoundsException.
     */
    override fun fields(): List<Any> = listOf(
        Text("Designation", { work.designation }) { work.designation = it },
        Text("Company", { work.company }) { work.company = it },
        Choice("Industry", lists[1], { work.industry }) { work.industry = it },
        Choice("Experience", lists[0], { work.experience }) { work.experience = it },
        Choice("Field of study", lists[2], { work.fieldOfStudy }) { work.fieldOfStudy = it },
        Choice("Highest qualification", lists[3], { work.highestQualification }) { work.highestQualification = it },
        Choice("Income", lists[4], { work.monthlyIncome }) { work.monthlyIncome = it })

    override fun onSave() {
        listener?.onSaved()
    }
}
