/*
 * An empty ViewModel that takes a Repository argument and declares no members.
 */
package com.brirafen.app.viewmodels

import androidx.lifecycle.ViewModel

import com.brirafen.app.data.Repository

class AudioViewModel(repository: Repository) : ViewModel()
