package app.ui.subscriptions

/** The names the subscription screens use for classes that stand elsewhere in the tree. */
typealias SubscriptionBaseFragment = app.ui.home.actions.BaseFragment
typealias FetchedDataObserver = app.ui.home.actions.FunctionObserver
typealias ResponseObserver = app.ui.home.actions.FunctionObserver
typealias SubscriptionObserver = app.ui.home.actions.FunctionObserver
typealias FetchedDataHandler = PlusSubscriptionDataHandler
