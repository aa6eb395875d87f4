/*
 * Injection entry point: ProfileBannedFragmentBase casts its generated component to this and
 * passes the ProfileBanned fragment to be filled.
 */
package app.ui.profile.imageInappropriate;

import com.brirafen.app.ui.profileState.ProfileBanned;

public interface BannedProfileListener {
    public void onProfileBanned(ProfileBanned profileBanned);
}
