/*
 * Runs as a BaseAdTask that asks AdvertisingIdClient whether the ad ID is fake for debug logging,
 * stores the answer in AdSettings and logs it. Any lookup failure is logged and the flag is stored
 * as false.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.IOException;

public final class AdIdDebugUpdater extends BaseAdTask {
    public Context context;

    @Override
    public final void run() {
        // Starts false so that a failed lookup still writes a definite value instead of leaving
        // the earlier setting in place.
        boolean isAdIdFakeForDebugLogging = false;
        try {
            isAdIdFakeForDebugLogging = AdvertisingIdClient.getIsAdIdFakeForDebugLogging(this.context);
        } catch (IOException | IllegalStateException | AdServiceException | AdRuntimeException e) {
            AdLog2.logError("Fail to get isAdIdFakeForDebugLogging", e);
        }
        AdSettings.setIsAdIdFakeForDebugLogging(isAdIdFakeForDebugLogging);
        // The capacity 43 fits the 38-character prefix plus "false" (5); "true" gives 42, and a
        // longer text would only make the builder grow.
        AdLog2.logDebug(new StringBuilder(43).append("Update ad debug logging enablement as ").append(isAdIdFakeForDebugLogging).toString());
    }

    public AdIdDebugUpdater(Context context) {
        this.context = context;
    }
}
