/*
 * Runs when a remote config fetch for the login screen completes and, if the fetch succeeded,
 * decides whether the installed app version is deprecated. It reads the deprecated version from
 * remote config, using a key taken from a string resource, and compares it with the version
 * reported by the fragment's app info provider. If the app is deprecated and the fragment is
 * visible, it shows the fragment's update dialog as a prompt that cannot be cancelled. Both
 * versions are then printed to standard output whether or not the dialog appeared. A failed task
 * does nothing.
 */
package app.ui.login.listeners;

import androidx.fragment.app.FragmentManager;

import com.ixtarel.app.R;
import com.brirafen.app.ui.login.LoginFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.ui.dialogs.GenericBottomDialog;
import app.analytics.AppInfoProvider;
import app.analytics.UiUtils;

import kotlin.jvm.internal.Intrinsics;
import app.ui.util.UiHelpers;

public final class AppVersionListener implements OnCompleteListener {
    public final FirebaseRemoteConfig remoteConfig;
    public final LoginFragment fragment;

    public AppVersionListener(FirebaseRemoteConfig firebaseRemoteConfig, LoginFragment loginFragment) {
        this.remoteConfig = firebaseRemoteConfig;
        this.fragment = loginFragment;
    }

    @Override
    public final void onComplete(Task task) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = this.remoteConfig;
        LoginFragment fragment = this.fragment;
        Intrinsics.checkNotNullParameter(mFirebaseRemoteConfig, "$mFirebaseRemoteConfig");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(task, "task");
        if (task.isSuccessful()) {
            String deprecatedVersion = mFirebaseRemoteConfig.getString(fragment.getResources().getString(R.string.deprecated_version));
            Intrinsics.checkNotNullExpressionValue(deprecatedVersion, "mFirebaseRemoteConfig.ge\u2026ring.deprecated_version))");
            AppInfoProvider appInfoProvider = fragment.appInfo;
            // appInfo must be set before this callback runs; if it is still null this throws
            // UninitializedPropertyAccessException instead of continuing.
            if (appInfoProvider == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appInfo");
                throw null;
            }
            String currentVersion = appInfoProvider.getAppVersion();
            boolean isDeprecated;
            try {
                // The app counts as deprecated when its version is at or below the published one:
                // current "2.3" against deprecated "2.3" compares to 0 and the dialog shows, while
                // "2.4" compares to 1 and nothing shows. A part that is empty or not a number
                // makes parseInt throw, and that is read as not deprecated.
                isDeprecated = compareVersions(currentVersion, deprecatedVersion) <= 0;
            } catch (NumberFormatException e) {
                isDeprecated = false;
            }
            if (isDeprecated && fragment.isVisible()) {
                GenericBottomDialog genericBottomDialog = fragment.updateAppDialog;
                if (genericBottomDialog != null) {
                    // Turning off cancellation stops the user from dismissing the prompt; the
                    // positive button is wired to UpdateAppAction for the same dialog.
                    genericBottomDialog.setCancelable(false);
                    genericBottomDialog.setTitle("Update App");
                    genericBottomDialog.setMessage("A new version of the app  is available and is required to continue, please click below to update to the latest version.");
                    genericBottomDialog.setPositiveText("Update Now");
                    genericBottomDialog.setOnPositiveClick(new UpdateAppAction(genericBottomDialog));
                    FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                    Intrinsics.checkNotNullExpressionValue(childFragmentManager, "childFragmentManager");
                    UiUtils.showDialog(genericBottomDialog, childFragmentManager, "UpdateAppDialog");
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("updateAppDialog");
                    throw null;
                }
            }
            System.out.println(UiHelpers.concatStrings("Deprecated Version ", deprecatedVersion));
            System.out.println("Current Version " + currentVersion);
        }
    }

    /**
     * Compares dot-separated versions part by part as integers and returns negative, zero or
     * positive as Integer.compare does. A missing part counts as 0, so "1.2" equals "1.2.0". Parts
     * compare as numbers, so "1.2" is below "1.10" because 2 < 10 at index 1. The first differing
     * part decides, so parts after it are never parsed.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
