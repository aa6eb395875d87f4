package com.brirafen.app.ui.dialogs

import app.ui.dialogs.GenericBottomDialog

/** A bottom sheet whose button runs onAction and closes it; swiping it away cancels. */
class ActionBottomDialog : GenericBottomDialog() {
    var onAction: () -> Unit = {}

    init {
        onPositiveClick = { dismiss(); onAction() }
    }

    fun setPrimaryLabel(label: String) = setButtonText(label)

    fun setSecondaryLabel(label: String) = setMessage(label)
}
