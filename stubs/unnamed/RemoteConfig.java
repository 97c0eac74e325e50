package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote-config client, which can't be had here. It keeps the defaults it is
 * given; a fetch activates them (nothing is fetched from a server), or fails with the exception
 * a test's own call to setFetchFailure names.
 */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> active = new HashMap<>();
    private Exception fetchFailure;

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    public TaskResult<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return TaskResult.success(null);
    }

    public TaskResult<Boolean> fetchAndActivate() {
        if (fetchFailure != null) {
            return TaskResult.failure(fetchFailure);
        }
        boolean changed = !active.equals(defaults);
        active.clear();
        active.putAll(defaults);
        return TaskResult.success(changed);
    }

    public void setFetchFailure(Exception failure) {
        fetchFailure = failure;
    }

    private Object value(String key) {
        return active.containsKey(key) ? active.get(key) : defaults.get(key);
    }

    public boolean getBoolean(String key) {
        Object value = value(key);
        return value != null && Boolean.parseBoolean(value.toString());
    }

    public long getLong(String key) {
        Object value = value(key);
        return value == null ? 0L : Long.parseLong(value.toString());
    }

    public String getString(String key) {
        Object value = value(key);
        return value == null ? "" : value.toString();
    }
}
