package io.flutter.embedding.engine.plugins;

import android.app.Activity;

/** Stand-in for a Flutter plug-in that is also attached to the activity hosting the engine. */
public interface ActivityAware {
    /**
     * Flutter passes an ActivityPluginBinding here, not the Activity itself.
     */
    void onAttachedToActivity(Activity activity);

    void onDetachedFromActivity();
}
