package unnamed;

import java.util.Map;

public final class HostOpenedEvent extends AnalyticsEvent {

    public final String serverVersion;
    public final String os;

    public HostOpenedEvent(String serverVersion, String os) {
        super("HostControlOpenedEvent");
        Checks.checkParameterIsNotNull(serverVersion, "serverVersion");
        Checks.checkParameterIsNotNull(os, "");
        this.serverVersion = serverVersion;
        this.os = os;
    }

    @Override
    public Map<String, String> getProperties() {
        return MapsKt.mapOf(Pair2.of("serverVersion", serverVersion), Pair2.of("", os));
    }
}
