/*
 * Completes a Firebase Remote Config task for the banned profile screen by opening either the
 * terms of use or the privacy policy in the in-app webView. isTerms picks the document. When the
 * task succeeded, the URL is the remote config value stored under the key named by the termsofuse
 * or privacy_policy string resource. When it failed, the terms or privacy string resource itself
 * is used as the URL. Every path passes the URL to the same webView destination under the "url"
 * argument key.
 */
package app.ui.profile.imageInappropriate;

import com.ixtarel.app.R;
import com.brirafen.app.ui.profileState.ProfileBanned;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.ui.util.UiHelpers;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigCompleteListener implements OnCompleteListener<Void> {
    /**
     * True opens the terms of use and false opens the privacy policy; the value is fixed when the
     * listener is created.
     */
    public final boolean isTerms;
    public final FirebaseRemoteConfig remoteConfig;
    public final ProfileBanned profile;

    public RemoteConfigCompleteListener(boolean isTerms, FirebaseRemoteConfig firebaseRemoteConfig, ProfileBanned profileBanned) {
        this.isTerms = isTerms;
        this.remoteConfig = firebaseRemoteConfig;
        this.profile = profileBanned;
    }

    @Override
    // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        boolean isTerms = this.isTerms;
        FirebaseRemoteConfig firebaseRemoteConfig = this.remoteConfig;
        ProfileBanned profileBanned = this.profile;
        Intrinsics.checkNotNullParameter(firebaseRemoteConfig, "$mFirebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(profileBanned, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            if (isTerms) {
                // The string resource gives the config key, not the URL; the value stored under
                // that key is what gets opened.
                String termsUrl = firebaseRemoteConfig.getString(profileBanned.getString(R.string.termsofuse));
                Intrinsics.checkNotNullExpressionValue(termsUrl, "mFirebaseRemoteConfig.ge\u2026ing(R.string.termsofuse))");
                Intrinsics.checkNotNullParameter(termsUrl, "url");
                Intrinsics.checkNotNullParameter(termsUrl, "url");
                UiHelpers.navigateWithStringArg("url", termsUrl, profileBanned.getNavController(), R.id.webView, null);
                return;
            }
            String privacyUrl = firebaseRemoteConfig.getString(profileBanned.getString(R.string.privacy_policy));
            Intrinsics.checkNotNullExpressionValue(privacyUrl, "mFirebaseRemoteConfig.ge\u2026R.string.privacy_policy))");
            Intrinsics.checkNotNullParameter(privacyUrl, "url");
            Intrinsics.checkNotNullParameter(privacyUrl, "url");
            UiHelpers.navigateWithStringArg("url", privacyUrl, profileBanned.getNavController(), R.id.webView, null);
        } else if (isTerms) {
            String string = profileBanned.getString(R.string.terms);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.terms)");
            Intrinsics.checkNotNullParameter(string, "url");
            Intrinsics.checkNotNullParameter(string, "url");
            UiHelpers.navigateWithStringArg("url", string, profileBanned.getNavController(), R.id.webView, null);
        } else {
            // The failure path for the privacy policy, using the local privacy resource as the
            // URL.
            String string2 = profileBanned.getString(R.string.privacy);
            Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.privacy)");
            Intrinsics.checkNotNullParameter(string2, "url");
            Intrinsics.checkNotNullParameter(string2, "url");
            UiHelpers.navigateWithStringArg("url", string2, profileBanned.getNavController(), R.id.webView, null);
        }
    }
}
