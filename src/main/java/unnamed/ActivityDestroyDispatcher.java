/*
 * Wraps one activity so that invoke can report it to a lifecycle callbacks object through
 * onActivityDestroyed.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityDestroyDispatcher implements LifecycleCallbackInvoker {

    public final Activity activity;

    @Override
    public final void invoke(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityDestroyed(activity);
    }

    public ActivityDestroyDispatcher(ActivityLifecycleTracker component, Activity activity) {
        this.activity = activity;
    }
}
