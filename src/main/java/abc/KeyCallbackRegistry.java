/*
 * EnginePlugin registers its callback here on activity attach and unregisters it on detach.
 */
package abc;

import android.view.KeyEvent;

/** An activity that passes its key events to the callbacks registered with it. */
public interface KeyCallbackRegistry {
    void registerKeyCallback(KeyEvent.Callback callback);

    void unregisterKeyCallback(KeyEvent.Callback callback);
}
