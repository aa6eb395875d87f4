package app.ui.home.menu.callbacks

/** The save answers of EditIceBreakerFragment, forwarded like its other observers. */
typealias ProfileSavedObserver = EditIceBreakerObserver
typealias PromptUpdatedObserver = EditIceBreakerObserver
