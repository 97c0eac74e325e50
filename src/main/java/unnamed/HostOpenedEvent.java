/*
 * Builds the analytics event named HostControlOpenedEvent, which carries the server version and
 * operating system passed to the constructor. getProperties reports both values as a string map,
 * with serverVersion under its own key.
 */
package unnamed;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

public final class HostOpenedEvent extends AnalyticsEvent {

    public final String serverVersion;
    public final String os;

    public HostOpenedEvent(String serverVersion, String os) {
        super("HostControlOpenedEvent");
        Intrinsics.checkNotNullParameter(serverVersion, "serverVersion");
        Intrinsics.checkNotNullParameter(os, "");
        this.serverVersion = serverVersion;
        this.os = os;
    }

    @Override
    public Map<String, String> getProperties() {
        return MapsKt.mapOf(TuplesKt.to("serverVersion", serverVersion), TuplesKt.to("", os));
    }
}
