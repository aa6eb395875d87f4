/*
 * A ViewModel that only holds the Repository passed to its constructor.
 */
package com.brirafen.app.ui.home.audiocall

import androidx.lifecycle.ViewModel
import com.brirafen.app.data.Repository

class AudioCallViewModel(val repository: Repository) : ViewModel() {
}
