package com.brirafen.app.ui.home.menu;

/** RecentPassFragment's base casts its Hilt component to this interface to inject it. */
public interface RecentPassFragmentInjector {
    void injectRecentPassFragment(RecentPassFragment recentPassFragment);
}
