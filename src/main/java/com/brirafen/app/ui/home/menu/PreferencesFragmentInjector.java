package com.brirafen.app.ui.home.menu;

/** PreferencesFragment's base casts its Hilt component to this interface to inject it. */
public interface PreferencesFragmentInjector {
    void injectPreferencesFragment(PreferencesFragment preferencesFragment);
}
