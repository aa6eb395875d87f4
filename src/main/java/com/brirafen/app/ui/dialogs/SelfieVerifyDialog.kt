package com.brirafen.app.ui.dialogs

import app.ui.dialogs.GenericBottomDialog

/** The selfie-verification sheet edit profile closes before showing a failure (the verification screens own its content). */
class SelfieVerifyDialog : GenericBottomDialog()
