/*
 * A ViewModel with an empty body that only exposes its Repository.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel

import com.brirafen.app.data.Repository

class ReportAccountViewModel(val repository: Repository) : ViewModel() {


}
