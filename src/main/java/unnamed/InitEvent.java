/*
 * Reports the app start with one property, "package", which holds the application's package name
 * taken when the event is built.
 */
package unnamed;

import android.content.Context;

import java.util.Collections;
import java.util.Map;

/** Sent once when the app starts. */
public final class InitEvent extends AnalyticsEvent {
    private final String packageName;

    public InitEvent(Context context) {
        super("InitEvent");
        packageName = context.getPackageName();
    }

    @Override
    public Map<String, String> getProperties() {
        return Collections.singletonMap("package", packageName);
    }
}
