/*
 * An analytics event named "SoftwareSelectedEvent" whose single property, "type", carries the
 * value passed in, as a one-entry map that cannot be changed.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** Sent when the user picks the presentation software. */
public final class SoftwareSelectedEvent extends AnalyticsEvent {
    private final String type;

    public SoftwareSelectedEvent(String type) {
        super("SoftwareSelectedEvent");
        this.type = type;
    }

    @Override
    public Map<String, String> getProperties() {
        return Collections.singletonMap("type", type);
    }
}
