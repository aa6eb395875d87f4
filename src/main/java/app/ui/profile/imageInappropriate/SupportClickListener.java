/*
 * Handles the support tap on the image-inappropriate screen. With a support URL from the view
 * model, it opens the in-app webView. Without one, it sends a support email whose body carries
 * diagnostic lines. The reference id comes from ImageInappropriateFragment.RefIdLoader at the
 * moment of the tap. The whole body sits in a try block whose catch passes the same Throwable to
 * sneakyThrow, so callers see the original exception, not a wrapper.
 */
package app.ui.profile.imageInappropriate;

import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.navigation.NavController;

import com.ixtarel.app.R;
import com.brirafen.app.ui.profileState.ImageInappropriateFragment;

import app.analytics.UiUtils;
import app.ui.util.UiHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

public final class SupportClickListener implements View.OnClickListener {
    public final ImageInappropriateFragment fragment;

    public SupportClickListener(ImageInappropriateFragment imageInappropriateFragment) {
        this.fragment = imageInappropriateFragment;
    }

    @Override
    // android.view.View.OnClickListener
    public void onClick(View view) {
        try {
            ImageInappropriateFragment imageInappropriateFragment = this.fragment;
            Intrinsics.checkNotNullParameter(imageInappropriateFragment, "this$0");
            Intrinsics.checkNotNullExpressionValue(view, "it");
            UiUtils.hideKeyboard(view);
            String supportUrl = imageInappropriateFragment.getViewModel().getSupportUrl();
            // Null and empty both count as "no support URL" and lead to the email path.
            if (supportUrl == null || supportUrl.length() == 0) {
                // Today's date as day, abbreviated month name and four-digit year, in the default
                // locale.
                String format = new SimpleDateFormat("dd-MMM-yyyy").format(Calendar.getInstance().getTime());
                // The id is loaded at tap time and appended as is on the RefId line below.
                String str = new ImageInappropriateFragment.RefIdLoader(imageInappropriateFragment).invoke();
                // The body opens with four empty lines, so the diagnostic block sits below the
                // space where the user writes.
                StringBuilder builder = UiHelpers.newStringBuilder("\n\n\n\nDo not erase the information below -\n");
                builder.append(UiHelpers.newStringBuilder("\nApp version:  ").append(imageInappropriateFragment.getAppInfo().getAppVersion()).toString());
                builder.append(Intrinsics.stringPlus("\nDevice:  ", imageInappropriateFragment.getAppInfo().getDeviceName()));
                imageInappropriateFragment.getAppInfo();
                builder.append(Intrinsics.stringPlus("\nAndroid version:  ", Integer.valueOf(Build.VERSION.SDK_INT)));
                // Same layout as the banned-screen email: a label, the id and a trailing space.
                builder.append("\nRefId: " + str + ' ');
                builder.append(Intrinsics.stringPlus("\nDate:  ", format));
                builder.append(" \n");
                String sb = builder.toString();
                Intrinsics.checkNotNullExpressionValue(sb, "StringBuilder().apply {\n\u2026             }.toString()");
                Context requireContext = imageInappropriateFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
                String string = imageInappropriateFragment.getString(R.string.team_email);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.team_email)");
                // requireContext throws when the fragment is detached, so this path needs an
                // attached fragment.
                UiUtils.sendEmail(requireContext, "Support", sb, string);
            } else {
                String url = imageInappropriateFragment.getViewModel().getSupportUrl();
                // The URL is read again from the view model; a null value now throws
                // NullPointerException.
                Intrinsics.checkNotNull(url);
                Intrinsics.checkNotNullParameter(url, "url");
                Intrinsics.checkNotNullParameter(url, "url");
                NavController navController = imageInappropriateFragment.navController;
                // navController is late-initialised; if it is unset, the tap throws
                // UninitializedPropertyAccessException.
                if (navController != null) {
                    UiHelpers.navigateWithStringArg("url", url, navController, R.id.webView, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("navController");
                    throw null;
                }
            }
        } catch (Throwable throwable) {
            // rethrows checked exceptions unchanged
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The unchecked cast to T is erased at runtime, so any Throwable, checked or not, is thrown as
     * is. The RuntimeException return type only lets the caller write "throw sneakyThrow(...)";
     * the method never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
