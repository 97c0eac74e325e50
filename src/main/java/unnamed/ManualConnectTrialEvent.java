/*
 * Analytics event named "ManualConnectTrialEvent" that holds a non-null host string and reports it
 * as its only property, under the key HOST.
 */
package unnamed;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ManualConnectTrialEvent extends AnalyticsEvent {

    public final String host;

    public ManualConnectTrialEvent(String host) {
        super("ManualConnectTrialEvent");

        Intrinsics.checkNotNullParameter(host, "host");
        this.host = host;
    }

    @Override
    public Map<String, String> getProperties() {
        return MapsKt.mapOf(TuplesKt.to("HOST", host));
    }
}
