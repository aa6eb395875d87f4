/*
 * Opens the terms of use or the privacy policy in the web view destination once a remote config
 * fetch completes, with isTerms choosing which one. After a successful fetch the URL is read from
 * remote config, using a key taken from a string resource. After a failed fetch the URL comes
 * straight from a local string resource instead. Every branch navigates the same way, passing the
 * URL as the url argument.
 */
package app.ui.login.listeners;

import com.ixtarel.app.R;
import com.brirafen.app.ui.login.LoginFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import kotlin.jvm.internal.Intrinsics;
import app.ui.util.UiHelpers;

public final class TermsPrivacyListener implements OnCompleteListener {
    /**
     * true selects terms of use and false the privacy policy, in both the remote and the local
     * branches.
     */
    public final boolean isTerms;
    public final FirebaseRemoteConfig remoteConfig;
    public final LoginFragment fragment;

    public TermsPrivacyListener(boolean isTerms, FirebaseRemoteConfig firebaseRemoteConfig, LoginFragment loginFragment) {
        this.isTerms = isTerms;
        this.remoteConfig = firebaseRemoteConfig;
        this.fragment = loginFragment;
    }

    @Override
    public final void onComplete(Task task) {
        boolean isTerms = this.isTerms;
        FirebaseRemoteConfig mFirebaseRemoteConfig = this.remoteConfig;
        LoginFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(mFirebaseRemoteConfig, "$mFirebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            if (isTerms) {
                // Here the resource string is the remote config key, not the URL itself.
                String url = mFirebaseRemoteConfig.getString(fragment.getString(R.string.termsofuse));
                Intrinsics.checkNotNullExpressionValue(url, "mFirebaseRemoteConfig.ge\u2026ing(R.string.termsofuse))");
                Intrinsics.checkNotNullParameter(url, "url");
                UiHelpers.navigateWithStringArg("url", url, fragment.getNavController(), R.id.webView, null);
                return;
            }
            String url = mFirebaseRemoteConfig.getString(fragment.getString(R.string.privacy_policy));
            Intrinsics.checkNotNullExpressionValue(url, "mFirebaseRemoteConfig.ge\u2026R.string.privacy_policy))");
            Intrinsics.checkNotNullParameter(url, "url");
            UiHelpers.navigateWithStringArg("url", url, fragment.getNavController(), R.id.webView, null);
        } else if (isTerms) {
            String url = fragment.getString(R.string.terms);
            Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.terms)");
            Intrinsics.checkNotNullParameter(url, "url");
            UiHelpers.navigateWithStringArg("url", url, fragment.getNavController(), R.id.webView, null);
        } else {
            String url = fragment.getString(R.string.privacy);
            Intrinsics.checkNotNullExpressionValue(url, "getString(R.string.privacy)");
            Intrinsics.checkNotNullParameter(url, "url");
            UiHelpers.navigateWithStringArg("url", url, fragment.getNavController(), R.id.webView, null);
        }
    }
}
