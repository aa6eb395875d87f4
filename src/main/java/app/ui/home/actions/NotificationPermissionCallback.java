/*
 * Receives the result of a multiple-permission request and records on the owning DiscoverFragment
 * whether notification posting was granted.
 */
package app.ui.home.actions;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationPermissionCallback implements ActivityResultCallback {
    public final DiscoverFragment fragment;

    public NotificationPermissionCallback(DiscoverFragment discoverFragment) {
        this.fragment = discoverFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        DiscoverFragment fragment = this.fragment;
        Map map = (Map) obj;
        // A missing key or any value other than Boolean TRUE stores false.
        fragment.notificationPermissionGranted = Intrinsics.areEqual(map.get("android.permission.POST_NOTIFICATIONS"), Boolean.TRUE);
    }
}
