/*
 * Holds the invites screen's state across recreation. reportOptions can be replaced only through
 * setReportOptions, which stores null as an empty list, so readers never see null.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel

import com.brirafen.app.data.Repository
import com.brirafen.app.data.model.Profile
import com.brirafen.app.data.response.discover.ReportOption
import com.brirafen.app.data.response.home.InvitesResponse

class InvitesViewModel(@JvmField val repository: Repository) : ViewModel() {
    var isSubscribed = false
    var isSelectMember = false
    var invitesResponse: InvitesResponse? = null
    var selectedProfile: Profile? = null
    var reportOptions: List<ReportOption> = emptyList()
        private set
    fun setReportOptions(options: List<ReportOption>?) { reportOptions = options.orEmpty() }
}
