/*
 * Turns the Google advertising id reported by the Adjust SDK into the user id kept by an
 * EventLogger, then hands that id to a callback. An id made only of zeros and dashes is replaced
 * by the custom id from CustomAdidFetcher, or by a newly generated id that is saved in the data
 * store. Before the callback is called once with the final id, it is also registered on the logger
 * through setOnRefChanged.
 */
package app.analytics;

import com.adjust.sdk.OnDeviceIdsRead;
import androidx.datastore.preferences.core.Preferences;

import com.brirafen.app.data.dataStore.DataStore;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class AdIdReadListener implements OnDeviceIdsRead {

    public final EventLogger owner;
    public final Function1<String, Unit> callback;

    public AdIdReadListener(EventLogger owner, Function1<String, Unit> callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onGoogleAdIdRead(String adid) {
        EventLogger owner = this.owner;
        Function1 callback = this.callback;
        // A null or empty id is ignored entirely, so no user id is set and the callback is never
        // invoked.
        if (!(adid == null || adid.length() == 0)) {
            System.out.println((Object) ("Events logger adid " + adid));

            int defaultValue = UiUtils.defaultValue;

            // Dashes become zeros so the check below treats a dashed id like "0000-0000" as all
            // zeros.
            String replaced = StringsKt.replace(adid, '-', '0', true);
            boolean hasAllZeros = true;
            for (int i = 0; i < replaced.length(); i++) {
                if (replaced.charAt(i) != '0') {
                    hasAllZeros = false;
                    break;
                }
            }
            System.out.println((Object) ("Has All Zeros " + hasAllZeros));
            // An id made only of zeros is replaced by the fetched custom id, or by a new random one
            if (hasAllZeros) {
                adid = new CustomAdidFetcher(owner).fetch();
                if (adid == null || adid.length() == 0) {
                    UUID randomUUID = UUID.randomUUID();
                    // Lays the UUID's bits out as hex digit groups of 8, 4, 4, 4 and 12.
                    adid = String.format("%08x-%04x-%04x-%04x-%012x", randomUUID.getMostSignificantBits() >>> 32, randomUUID.getMostSignificantBits() >>> 16 & 65535L, randomUUID.getMostSignificantBits() & 65535L, randomUUID.getLeastSignificantBits() >>> 48 & 65535L, randomUUID.getLeastSignificantBits() & 281474976710655L);
                    DataStore store = owner.getDataStore();
                    Preferences.Key<String> customUniqueId = DataStore.Companion.getCUSTOM_UNIQUE_ID();
                    store.setValue(customUniqueId, adid);
                    System.out.println((Object) ("Custom unique id " + adid));
                }
            }

            owner.userId = adid;
            System.out.println((Object) ("Final adid " + adid));
            owner.setOnRefChanged(callback);
            callback.invoke(adid);
        }
    }
}
