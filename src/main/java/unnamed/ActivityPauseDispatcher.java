/*
 * Wraps one activity so that invoke can report it to a lifecycle callbacks object through
 * onActivityPaused.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

public final class ActivityPauseDispatcher implements LifecycleCallbackInvoker {

    public final Activity activity;

    @Override
    public final void invoke(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityPaused(activity);
    }

    public ActivityPauseDispatcher(ActivityLifecycleTracker component, Activity activity) {
        this.activity = activity;
    }
}
