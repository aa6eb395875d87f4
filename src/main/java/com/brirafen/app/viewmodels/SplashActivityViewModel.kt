/*
 * Keeps a public repository reference and exposes no state or operations.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel
import com.brirafen.app.data.Repository

class SplashActivityViewModel(val repository: Repository): ViewModel() {
}
