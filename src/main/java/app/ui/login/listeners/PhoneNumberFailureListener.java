/*
 * Recovers from a failed step before the OTP request. It prints the exception, sets
 * app_check_device_token to an empty string in the shared parameter map, and still calls sendOtp
 * with the key, IV and flag captured at creation. The map is changed in place, so an existing
 * token entry is overwritten and the caller sees the change.
 */
package app.ui.login.listeners;

import com.brirafen.app.ui.login.PhoneNumberFragment;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class PhoneNumberFailureListener implements OnFailureListener {
    public final HashMap params;
    public final PhoneNumberFragment fragment;
    public final String aesKey;
    public final String aesIv;
    /**
     * Forwarded unchanged to sendOtp together with the key and IV.
     */
    public final boolean usingDefaultKeys;

    public PhoneNumberFailureListener(HashMap hashMap, PhoneNumberFragment phoneNumberFragment, String aesKey, String aesIv, boolean usingDefaultKeys) {
        this.params = hashMap;
        this.fragment = phoneNumberFragment;
        this.aesKey = aesKey;
        this.aesIv = aesIv;
        this.usingDefaultKeys = usingDefaultKeys;
    }

    @Override
    public final void onFailure(Exception exc) {
        HashMap params = this.params;
        PhoneNumberFragment fragment = this.fragment;
        String aes_key = this.aesKey;
        String aes_iv = this.aesIv;
        boolean usingDefaultKeys = this.usingDefaultKeys;
        Intrinsics.checkNotNullParameter(params, "$params");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(aes_key, "$aes_key");
        Intrinsics.checkNotNullParameter(aes_iv, "$aes_iv");
        Intrinsics.checkNotNullParameter(exc, "it");
        exc.printStackTrace();
        params.put("app_check_device_token", "");
        fragment.sendOtp(params, aes_key, aes_iv, usingDefaultKeys);
    }
}
