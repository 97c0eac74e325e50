/*
 * Wraps an application context. Once loadPluginPackage has created a context for another package,
 * the wrapper reports that package's name, application info and resource path as its own. Activity
 * starts pass through redirectIntent, which rewrites intents aimed at the loaded package to the
 * same class name under the base package. They then go to launchActivity, which prefers the host
 * activity and otherwise starts from this context as a new task. The plugin context and these
 * lookups are guarded by the instance lock.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.lang.ref.WeakReference;

/**
 * A ContextWrapper around an application context. Supports switching
 * loaded package using a PackageContext.
 */
public final class PluginContextWrapper extends ContextWrapper {

    public Context pluginContext;

    /**
     * Held weakly so the wrapper does not keep an activity alive; while it is empty or cleared,
     * launches add FLAG_ACTIVITY_NEW_TASK.
     */
    public WeakReference<Activity> hostActivity = new WeakReference<>(null);

    public PluginContextWrapper(Context packageContext) {
        super(packageContext);
    }

    public static PluginContextWrapper wrap(Context host) {
        return new PluginContextWrapper(getAppContext(host));
    }


    public final synchronized void loadPluginPackage(String packageName) throws PackageManager.NameNotFoundException {
        // Flags of 0 create the package context with no extra options; a missing package throws
        // and leaves any earlier plugin context in place.
        pluginContext = super.createPackageContext(packageName, 0);
    }

    public final synchronized void launchActivity(Intent intent) {
        Activity activity = hostActivity.get();
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(intent);
            return;
        }
        try {
            Intent clone = (Intent) intent.clone();
            // A launch from an activity stays in the caller's task, so the new-task flag is
            // cleared on a copy, leaving the original intent unchanged for the fallback below.
            clone.setFlags(intent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(clone);
        } catch (Throwable e) {
            AdConfig.getErrorReporter().report(e, "");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            super.startActivity(intent);
        }
    }

    @Override
    public final synchronized ApplicationInfo getApplicationInfo() {
        if (pluginContext != null) {
            return pluginContext.getApplicationInfo();
        }
        return super.getApplicationInfo();
    }

    @Override
    public final synchronized String getPackageName() {
        if (pluginContext != null) {
            return pluginContext.getPackageName();
        }
        return super.getPackageName();
    }

    @Override
    public final synchronized String getPackageResourcePath() {
        if (pluginContext != null) {
            return pluginContext.getPackageResourcePath();
        }
        return super.getPackageResourcePath();
    }

    @Override
    public final synchronized void startActivity(Intent intent) {
        launchActivity(redirectIntent(intent));
    }

    public final synchronized Intent redirectIntent(Intent intent) {
        if (pluginContext != null
                && intent.getComponent() != null
                && intent.getComponent().getPackageName().equals(pluginContext.getPackageName())) {
            intent = (Intent) intent.clone();
            // Example: an intent for plugin package "p" and class "p.Foo" becomes class "p.Foo"
            // under the base package name from super, not the overridden name.
            intent.setClassName(
                    super.getPackageName(),
                    intent.getComponent().getClassName());
        }
        return intent;
    }

    @Override
    public final Context getApplicationContext() {
        // Returns the wrapper itself, so code asking for the application context keeps the plugin
        // overrides.
        return this;
    }

    public static Context unwrap(Context context) {
        if (context instanceof PluginContextWrapper) {
            // Unwraps one level to the base context; any other context is reduced to its
            // application context.
            return ((PluginContextWrapper) context).getBaseContext();
        }
        return getAppContext(context);
    }

    public static Context getAppContext(Context context) {
        Context result = context.getApplicationContext();
        // When getApplicationContext returns null, the given context is used instead.
        return result != null ? result : context;
    }

}
