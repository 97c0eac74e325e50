/*
 * Writes verbose messages under the "Ads" tag only when isLoggable(2) passes and the
 * VERBOSE_LOGGING flag from the ads registry is true; otherwise both log methods do nothing.
 */
package unnamed;

import android.util.Log;

public final class AdLog extends AdLogBase {

    public static boolean isVerboseEnabled() {
        return isLoggable(2)
                && AdsRegistry.flags().get(ConfigFlags.VERBOSE_LOGGING).booleanValue();
    }

    public static void logVerbose(String message, Throwable throwable) {
        if (isVerboseEnabled()) {
            Log.v("Ads", message, throwable);
        }
    }

    public static void logVerboseMessage(String message) {
        if (isVerboseEnabled()) {
            Log.v("Ads", message);
        }
    }
}
