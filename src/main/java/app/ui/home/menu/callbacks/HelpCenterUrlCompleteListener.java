/*
 * Runs when a Firebase Remote Config task finishes and opens one of three help pages in the app's
 * webView destination. The key given at construction selects terms, FAQ or privacy. On success,
 * the page address is read from Remote Config under a parameter name held in a string resource. On
 * failure, an address stored directly in resources is used. In both cases the address is passed as
 * a "url" string argument through UiHelpers.navigateWithStringArg to R.id.webView.
 */
package app.ui.home.menu.callbacks;

import androidx.navigation.NavController;

import com.ixtarel.app.R;
import com.brirafen.app.ui.home.menu.HelpCenterFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import kotlin.jvm.internal.Intrinsics;
import app.ui.util.UiHelpers;

public final class HelpCenterUrlCompleteListener implements OnCompleteListener<Void> {
    /**
     * Selects the page. Only "terms", "faq" and "privacy" lead to navigation, and any other value
     * makes onComplete return without effect.
     */
    public final String key;
    /**
     * Queried for the page address only when the task succeeded.
     */
    public final FirebaseRemoteConfig remoteConfig;
    /**
     * Supplies the resources (parameter names and fallback addresses) and the NavController used
     * to open the web view.
     */
    public final HelpCenterFragment fragment;

    public HelpCenterUrlCompleteListener(String key, FirebaseRemoteConfig remoteConfig, HelpCenterFragment fragment) {
        this.key = key;
        this.remoteConfig = remoteConfig;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        String key = this.key;
        FirebaseRemoteConfig remoteConfig = this.remoteConfig;
        HelpCenterFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(key, "$data");
        Intrinsics.checkNotNullParameter(remoteConfig, "$mFirebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        // Every case in the success branch returns, including default, so the fallback switch
        // below runs only when the task failed.
        if (task.isSuccessful()) {
            switch (key) {
                case "terms": {
                    // R.string.termsofuse holds the Remote Config parameter name, not the address.
                    // The value stored under that name is the address that gets opened.
                    String string = remoteConfig.getString(fragment.getResources().getString(R.string.termsofuse));
                    Intrinsics.checkNotNullExpressionValue(string, "mFirebaseRemoteConfig.ge…ing(R.string.termsofuse))");
                    Intrinsics.checkNotNullParameter(string, "url");
                    Intrinsics.checkNotNullParameter(string, "url");
                    NavController navController = fragment.navController;
                    if (navController != null) {
                        UiHelpers.navigateWithStringArg("url", string, navController, R.id.webView, null);
                        return;
                    } else {
                        // Reached only when the fragment's navController was never assigned. This
                        // call always throws, so the throw null after it never executes.
                        Intrinsics.throwUninitializedPropertyAccessException("navController");
                        throw null;
                    }
                }
                case "faq": {
                    // Same flow as terms, except the parameter name comes from R.string.faq.
                    String faq = remoteConfig.getString(fragment.getResources().getString(R.string.faq));
                    Intrinsics.checkNotNullExpressionValue(faq, "mFirebaseRemoteConfig.ge….getString(R.string.faq))");
                    Intrinsics.checkNotNullParameter(faq, "url");
                    Intrinsics.checkNotNullParameter(faq, "url");
                    NavController navigation = fragment.navController;
                    if (navigation != null) {
                        UiHelpers.navigateWithStringArg("url", faq, navigation, R.id.webView, null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navController");
                        throw null;
                    }
                }
                case "privacy": {
                    // Same flow again, with the parameter name taken from R.string.privacy_policy.
                    String privacy = remoteConfig.getString(fragment.getResources().getString(R.string.privacy_policy));
                    Intrinsics.checkNotNullExpressionValue(privacy, "mFirebaseRemoteConfig.ge…R.string.privacy_policy))");
                    Intrinsics.checkNotNullParameter(privacy, "url");
                    Intrinsics.checkNotNullParameter(privacy, "url");
                    NavController navigation = fragment.navController;
                    if (navigation != null) {
                        UiHelpers.navigateWithStringArg("url", privacy, navigation, R.id.webView, null);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("navController");
                        throw null;
                    }
                }
                // On success, an unknown key ends the handler here and does not fall through to
                // the fallback switch.
                default:
                    return;
            }
        }
        // Remote config fetch failed: fall back to the URLs bundled in the resources.
        switch (key) {
            case "terms": {
                // The fallback reads different resources from the success branch. Here
                // R.string.terms is the address itself, whereas R.string.termsofuse above only
                // names the Remote Config parameter.
                String s = fragment.getResources().getString(R.string.terms);
                Intrinsics.checkNotNullExpressionValue(s, "resources.getString(R.string.terms)");
                Intrinsics.checkNotNullParameter(s, "url");
                Intrinsics.checkNotNullParameter(s, "url");
                NavController navController = fragment.navController;
                if (navController != null) {
                    UiHelpers.navigateWithStringArg("url", s, navController, R.id.webView, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            }
            case "faq": {
                // The FAQ fallback address comes from R.string.faqUrl, which is separate from the
                // R.string.faq parameter name.
                String s = fragment.getResources().getString(R.string.faqUrl);
                Intrinsics.checkNotNullExpressionValue(s, "resources.getString(R.string.faqUrl)");
                Intrinsics.checkNotNullParameter(s, "url");
                Intrinsics.checkNotNullParameter(s, "url");
                NavController navController = fragment.navController;
                if (navController != null) {
                    UiHelpers.navigateWithStringArg("url", s, navController, R.id.webView, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            }
            case "privacy": {
                // The privacy fallback address comes from R.string.privacy, which is separate from
                // the R.string.privacy_policy parameter name.
                String s = fragment.getResources().getString(R.string.privacy);
                Intrinsics.checkNotNullExpressionValue(s, "resources.getString(R.string.privacy)");
                Intrinsics.checkNotNullParameter(s, "url");
                Intrinsics.checkNotNullParameter(s, "url");
                NavController navController = fragment.navController;
                if (navController != null) {
                    UiHelpers.navigateWithStringArg("url", s, navController, R.id.webView, null);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            }
            // A failed task with an unknown key also leaves the current screen unchanged.
            default:
                return;
        }
    }
}
