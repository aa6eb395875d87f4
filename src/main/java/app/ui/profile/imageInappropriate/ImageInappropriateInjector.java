/*
 * Injection entry point that ImageInappropriateFragmentBase casts its generated component to,
 * passing the fragment to be filled.
 */
package app.ui.profile.imageInappropriate;

import com.brirafen.app.ui.profileState.ImageInappropriateFragment;

public interface ImageInappropriateInjector {
    public void injectImageInappropriate(ImageInappropriateFragment imageInappropriateFragment);
}
