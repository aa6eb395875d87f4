package app.common.core.ui.home.menu;

import com.brirafen.app.ui.home.menu.HelpCenterFragment;

/** BaseFragment casts its Hilt component to this interface to inject HelpCenterFragment. */
public interface HelpCenterFragmentInjector {
    void injectHelpCenterFragment(HelpCenterFragment helpCenterFragment);
}
