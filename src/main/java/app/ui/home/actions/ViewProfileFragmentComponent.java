package app.ui.home.actions;

import com.brirafen.app.ui.home.ViewProfileFragment;

/**
 * The injector HiltFragmentBase casts its component to (Hilt's ViewProfileFragment_GeneratedInjector).
 */
public interface ViewProfileFragmentComponent {
    void inject(ViewProfileFragment viewProfileFragment);
}
