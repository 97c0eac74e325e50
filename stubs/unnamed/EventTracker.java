package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import timber.log.Timber;

/**
 * Stand-in for the analytics service, which can't be had here: the app's one facade for events.
 * While enabled it logs each event and keeps it in a list; disabled, it drops them.
 */
public final class EventTracker {
    public static final EventTracker instance = new EventTracker();

    private boolean enabled = true;
    private final List<AnalyticsEvent> sent = new ArrayList<>();

    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void post(AnalyticsEvent event) {
        if (!enabled) {
            return;
        }
        Timber.d("Event %s %s", event.getName(), event.getProperties());
        sent.add(event);
    }

    public List<AnalyticsEvent> getSentEvents() {
        return Collections.unmodifiableList(sent);
    }
}
