/*
 * A shared, stateless click handler whose only effect is hiding the soft keyboard for the clicked
 * view; one INSTANCE can serve any number of views.
 */
package app.ui.login.listeners;

import android.view.View;

import app.analytics.UiUtils;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneNumberClickListener implements View.OnClickListener {
    public static final PhoneNumberClickListener INSTANCE = new PhoneNumberClickListener();

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        UiUtils.hideKeyboard(view);
    }
}
