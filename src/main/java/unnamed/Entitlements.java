/*
 * Defines the remote-config keys, used here and by AdsState, and the default values the config
 * starts with. Each reader asks RemoteConfig for the current value on every call.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Limits for free users, read from remote config.
 */
public final class Entitlements {
    public static final Entitlements instance = new Entitlements();

    static final String ADS_AVAILABLE = "ads_available";
    static final String BENEFITS_HTML = "benefits_html";
    static final String ADS_ENABLED = "ads_enabled";
    static final String FREE_LIMIT = "free_limit";

    /** The remote-config defaults the app starts with. */
    public static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(ADS_AVAILABLE, true);
        DEFAULTS.put(BENEFITS_HTML, "");
        DEFAULTS.put(ADS_ENABLED, false);
        DEFAULTS.put(FREE_LIMIT, 30);
    }

    /** Whether a banner ad takes the bottom of the control screen for free users. */
    public boolean adsEnabled() {
        return RemoteConfig.getInstance().getBoolean(ADS_ENABLED);
    }

    /** Moves and clicks a free user makes on the control screen before the rate dialog shows. */
    public int freeLimit() {
        // The config's long is narrowed to int; with the default, this returns 30.
        return (int) RemoteConfig.getInstance().getLong(FREE_LIMIT);
    }
}
