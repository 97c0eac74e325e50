/*
 * IInterface with two callbacks: event plus payload, and status.
 */
package unnamed;

import android.os.IInterface;

public interface PluginCallback extends IInterface {
    void onPluginEvent(String event, String payload);
    void onPluginStatus(String status);
}
