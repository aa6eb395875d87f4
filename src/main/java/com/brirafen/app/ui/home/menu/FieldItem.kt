package com.brirafen.app.ui.home.menu

/** The general-information rows (ItemClickListener's ClickableItem). */
typealias FieldItem = app.ui.home.menu.callbacks.ClickableItem

/** The edit screens' Hilt base. */
typealias BaseEditProfileFragment = app.ui.home.actions.BaseFragment
