/*
 * Subclasses pass a fixed event name to the constructor and override getProperties; by default the
 * properties are an empty, unmodifiable map.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

/** An analytics event: a name and its properties. */
public abstract class AnalyticsEvent {
    private final String name;

    protected AnalyticsEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProperties() {
        return Collections.emptyMap();
    }
}
