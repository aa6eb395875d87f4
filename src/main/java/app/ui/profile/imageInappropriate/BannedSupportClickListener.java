/*
 * Handles a tap on the banned screen's support control by opening either an in-app web page or a
 * pre-filled support email. It first uses the view model's support URL. If that is null or empty,
 * it runs ProfileBannedSupportCoroutine with a shared reference the coroutine can write a URL
 * into, and uses that URL instead. When both are empty, it builds an email body with the app
 * version, device, SDK level, reference id and today's date, and sends it through
 * UiUtils.sendEmail to the team_email string resource.
 */
package app.ui.profile.imageInappropriate;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.ixtarel.app.R;
import com.brirafen.app.ui.profileState.ProfileBanned;

import app.analytics.UiUtils;
import app.ui.util.UiHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class BannedSupportClickListener implements View.OnClickListener {
    public final ProfileBanned profile;

    public BannedSupportClickListener(ProfileBanned profileBanned) {
        this.profile = profileBanned;
    }

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        ProfileBanned profileBanned = this.profile;
        Intrinsics.checkNotNullParameter(profileBanned, "this$0");
        String supportUrl = profileBanned.getViewModel().getSupportUrl();
        if (supportUrl == null || supportUrl.length() == 0) {
            // The Ref box lets the coroutine object write a URL back into this frame. It starts as
            // an empty string and is read right after invoke() returns, so only a URL written by
            // then is used; otherwise the email branch runs.
            Ref.ObjectRef supportUrlRef = new Ref.ObjectRef<>();
            supportUrlRef.element = "";
            new ProfileBannedSupportCoroutine(supportUrlRef, profileBanned).invoke();
            CharSequence loadedUrl = (CharSequence) supportUrlRef.element;
            if (loadedUrl == null || loadedUrl.length() == 0) {
                // Today's date as day, abbreviated month name and four-digit year, formatted with
                // the device's default locale.
                String format = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
                StringBuilder builder = UiHelpers.newStringBuilder("\n\n\n\nDo not erase the information below -\n");
                builder.append(UiHelpers.newStringBuilder("\n App version:  ").append(profileBanned.getAppInfo().getAppVersion()).toString());
                builder.append(Intrinsics.stringPlus("\nDevice:  ", profileBanned.getAppInfo().getDeviceName()));
                profileBanned.getAppInfo();
                builder.append(Intrinsics.stringPlus("\nAndroid version:  ", Integer.valueOf(Build.VERSION.SDK_INT)));
                StringBuilder refIdBuilder = new StringBuilder().append("\nRefId: ");
                String str = profileBanned.getViewModel().getRef();
                // A missing reference id becomes an empty string, so the body still contains the
                // "RefId: " label followed by a space.
                if (str == null) {
                    str = "";
                }
                builder.append(refIdBuilder.append(str).append(' ').toString());
                builder.append(Intrinsics.stringPlus("\nDate:  ", format));
                builder.append(" \n");
                String sb = builder.toString();
                Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder().apply {\n\u2026             }.toString()");
                Context requireContext = profileBanned.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String string = profileBanned.getString(R.string.team_email);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.team_email)");
                // requireContext throws if the fragment is no longer attached, so the tap must
                // arrive while the banned screen is attached.
                UiUtils.sendEmail(requireContext, "Support", sb, string);
                return;
            }
            String url = (String) supportUrlRef.element;
            Intrinsics.checkNotNullParameter(url, "url");
            Intrinsics.checkNotNullParameter(url, "url");
            // Opens the webView destination, passing the URL under the "url" argument key, which
            // the web view screen reads.
            UiHelpers.navigateWithStringArg("url", url, profileBanned.getNavController(), R.id.webView, null);
            return;
        }
        String url = profileBanned.getViewModel().getSupportUrl();
        // The view model is read a second time here; checkNotNull throws NullPointerException if
        // the URL is now null.
        Intrinsics.checkNotNull(url);
        Intrinsics.checkNotNullParameter(url, "url");
        Intrinsics.checkNotNullParameter(url, "url");
        UiHelpers.navigateWithStringArg("url", url, profileBanned.getNavController(), R.id.webView, null);
    }
}
