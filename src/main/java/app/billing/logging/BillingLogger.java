/*
 * Wraps each billing event in a record built from zzfv.zzv(), adds clientInfo when one was given,
 * and passes the result of zzc() to ClientLogger.log. Both public methods follow the same steps
 * and differ only in the setter that attaches the event. Any Throwable along the way is caught and
 * reported through zzb.zzj, so logging never throws to the caller.
 */
package app.billing.logging;

import android.content.Context;

import com.google.android.gms.internal.play_billing.zzb;
import com.google.android.gms.internal.play_billing.zzfb;
import com.google.android.gms.internal.play_billing.zzff;
import com.google.android.gms.internal.play_billing.zzfm;
import com.google.android.gms.internal.play_billing.zzfu;
import com.google.android.gms.internal.play_billing.zzfv;

public final class BillingLogger {

    public final ClientLogger logger;

    /** Client info attached to every log entry; may be null. */
    public final zzfm clientInfo;

    public BillingLogger(Context context, zzfm clientInfo) {
        logger = new ClientLogger(context);
        this.clientInfo = clientInfo;
    }

    /** Logs event. */
    public final void logEvent(zzfb event) {
        try {
            zzfu result = zzfv.zzv();
            // A null clientInfo leaves that part of the record unset.
            if (clientInfo != null) {
                result.zzk(clientInfo);
            }
            result.zzi(event);
            logger.log(result.zzc());
        } catch (Throwable e) {
            zzb.zzj("BillingLogger", "Unable to log.");
        }
    }

    /** Logs event. */
    public final void logCustomEvent(zzff event) {
        try {
            zzfu result = zzfv.zzv();
            if (clientInfo != null) {
                result.zzk(clientInfo);
            }
            result.zzj(event);
            logger.log(result.zzc());
        } catch (Throwable e) {
            zzb.zzj("BillingLogger", "Unable to log.");
        }
    }
}
