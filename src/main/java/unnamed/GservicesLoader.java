package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.util.Log;

public final class GservicesLoader implements ConfigReader {

    /**
     * The instance of {@code GservicesLoader} returned by {@link #getInstance(Context)}.
     */
    public static GservicesLoader instance;

    /**
     * The {@link Context} used to read GServices.
     */
    public final Context context;

    /**
     * The {@link ContentObserver} registered for GServices changes.
     */
    public final ContentObserver observer;

    /**
     * Returns the shared instance; without the GServices read permission it is one that reads nothing.
     */
    public static GservicesLoader getInstance(Context context) {
        // Same class monitor as the synchronized static resetInstance.
        synchronized (GservicesLoader.class) {
            if (instance == null) {
                final boolean mayReadGservices =
                        Permissions.check(context, "com.google.android.providers.gsf.permission.READ_GSERVICES") == PackageManager.PERMISSION_GRANTED;
                // The choice is cached: a permission granted later is seen only after
                // resetInstance. Without it, context and observer are null and every read returns
                // null.
                instance = mayReadGservices ? new GservicesLoader(context) : new GservicesLoader();
            }
            return instance;
        }
    }

    /**
     * Unregisters the observer and drops the shared instance.
     */
    public static synchronized void resetInstance() {
        // The no-permission instance registered nothing, so there is nothing to unregister.
        if (instance != null && instance.context != null && instance.observer != null) {
            instance.context.getContentResolver().unregisterContentObserver(instance.observer);
        }
        instance = null;
    }

    public GservicesLoader(Context context) {
        this.context = context;
        this.observer = new GservicesObserver(this, null);
        // true also reports changes to descendant URIs. The context stays held by the static
        // instance until resetInstance.
        context.getContentResolver().registerContentObserver(GservicesSettings.CONTENT_URI, true, observer);
    }

    public GservicesLoader() {
        this.context = null;
        this.observer = null;
    }

    @Override
    public Object read(String name) {
        return readGservicesValue(name);
    }

    /**
     * Returns the value of the GServices configuration, or {@code null} if there is
     * no context or the value could not be read.
     */
    public final String readGservicesValue(final String name) {
        if (context == null) {
            return null;
        }
        try {
            // A missing key yields the null default.
            return SafeCalls.call(() -> GservicesSettings.getString(context.getContentResolver(), name, null));
        } catch (IllegalStateException | SecurityException e) {
            // String.valueOf logs a null name as "null" instead of throwing.
            String nameText = String.valueOf(name);
            Log.e("GservicesLoader", nameText.length() != 0 ? "Unable to read GServices for: ".concat(nameText) : new String("Unable to read GServices for: "), e);
            return null;
        }
    }
}
