package com.brirafen.app.ui.home

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

/** Placeholder: the chat screen comes with the chat issue; only its back handling is here. */
class ChatFragment : Fragment() {
    fun handleBackPressed() {
        findNavController().popBackStack()
    }
}
