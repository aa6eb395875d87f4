package app.ui.home.menu.callbacks;

import androidx.navigation.NavController;

import com.ixtarel.app.R;
import com.brirafen.app.ui.home.menu.HelpCenterFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import f.g.d.l0.m_2;
import k.x.c.k_2;
import app.ui.util.UiHelpers;

/**
 * Opens the web view for the help-center link named by key once the task completes. Only "terms",
 * "faq" and "privacy" lead anywhere. Any other key returns without navigating on either path.
 */
public final class HelpCenterUrlCompleteListener implements OnCompleteListener {
    public final String key;
    public final m_2 remoteConfig;
    public final HelpCenterFragment fragment;

    public HelpCenterUrlCompleteListener(String key, m_2 remoteConfig, HelpCenterFragment fragment) {
        this.key = key;
        this.remoteConfig = remoteConfig;
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(Task task) {
        String key = this.key;
        m_2 remoteConfig = this.remoteConfig;
        HelpCenterFragment fragment = this.fragment;
        int ZERO;
        ZERO = HelpCenterFragment.ZERO;
        k_2.f(key, "$data");
        k_2.f(remoteConfig, "$mFirebaseRemoteConfig");
        k_2.f(fragment, "this$0");
        k_2.f(task, "task");
        // On success the URL comes from remoteConfig, looked up under keys taken from string
        // resources (termsofuse, faq, privacy_policy). These resource names differ from the
        // bundled fallbacks below (terms, faqUrl, privacy), so changing one set leaves the other
        // untouched.
        if (task.isSuccessful()) {
            // A switch on a String calls hashCode, so a null key throws NullPointerException here.
            switch (key) {
                case "terms": {
                    String string = remoteConfig.e(fragment.getResources().getString(R.string.termsofuse));
                    k_2.e(string, "mFirebaseRemoteConfig.ge…ing(R.string.termsofuse))");
                    k_2.f(string, "url");
                    k_2.f(string, "url");
                    // Every branch passes its URL as the "url" argument to R.id.webView. A null
                    // navController ends in an exception in each branch.
                    NavController navController = fragment.navController;
                    if (navController != null) {
                        UiHelpers.navigateWithStringArg("url", string, navController, R.id.webView, null);
                        return;
                    } else {
                        k_2.n("navController");
                        throw null;
                    }
                }
                case "faq": {
                    String faq = remoteConfig.e(fragment.getResources().getString(R.string.faq));
                    k_2.e(faq, "mFirebaseRemoteConfig.ge….getString(R.string.faq))");
                    k_2.f(faq, "url");
                    k_2.f(faq, "url");
                    NavController navigation = fragment.navController;
                    if (navigation != null) {
                        UiHelpers.navigateWithStringArg("url", faq, navigation, R.id.webView, null);
                        return;
                    } else {
                        k_2.n("navController");
                        throw null;
                    }
                }
                case "privacy": {
                    String privacy = remoteConfig.e(fragment.getResources().getString(R.string.privacy_policy));
                    k_2.e(privacy, "mFirebaseRemoteConfig.ge…R.string.privacy_policy))");
                    k_2.f(privacy, "url");
                    k_2.f(privacy, "url");
                    NavController navigation = fragment.navController;
                    if (navigation != null) {
                        UiHelpers.navigateWithStringArg("url", privacy, navigation, R.id.webView, null);
                        return;
                    } else {
                        k_2.n("navController");
                        throw null;
                    }
                }
                // On success, an unknown key also skips the fallback below, since this returns.
                default:
                    return;
            }
        }
        // Remote config fetch failed: fall back to the URLs bundled in the resources.
        switch (key) {
            case "terms": {
                String s = fragment.getResources().getString(R.string.terms);
                k_2.e(s, "resources.getString(R.string.terms)");
                k_2.f(s, "url");
                k_2.f(s, "url");
                NavController navController = fragment.navController;
                if (navController != null) {
                    UiHelpers.navigateWithStringArg("url", s, navController, R.id.webView, null);
                    return;
                } else {
                    k_2.n("navController");
                    throw null;
                }
            }
            case "faq": {
                String s = fragment.getResources().getString(R.string.faqUrl);
                k_2.e(s, "resources.getString(R.string.faqUrl)");
                k_2.f(s, "url");
                k_2.f(s, "url");
                NavController navController = fragment.navController;
                if (navController != null) {
                    UiHelpers.navigateWithStringArg("url", s, navController, R.id.webView, null);
                    return;
                } else {
                    k_2.n("navController");
                    throw null;
                }
            }
            case "privacy": {
                String s = fragment.getResources().getString(R.string.privacy);
                k_2.e(s, "resources.getString(R.string.privacy)");
                k_2.f(s, "url");
                k_2.f(s, "url");
                NavController navController = fragment.navController;
                if (navController != null) {
                    UiHelpers.navigateWithStringArg("url", s, navController, R.id.webView, null);
                    return;
                } else {
                    k_2.n("navController");
                    throw null;
                }
            }
            // On failure, an unknown key returns without navigating.
            default:
                return;
        }
    }
}
