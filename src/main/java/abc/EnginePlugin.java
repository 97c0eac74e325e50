/*
 * Forwards key-down events from the hosting activity to the engine side over a method channel. The
 * channel exists from engine attach to engine detach. The key callback is registered with the
 * activity from activity attach to activity detach, so events flow only while both are attached.
 * Every key-down is sent as "keyDown" with its key code, and then only the volume keys are
 * reported as handled.
 */
package abc;

import android.app.Activity;
import android.view.KeyEvent;

import io.flutter.embedding.engine.plugins.ActivityAware;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * Passes the hosting activity's key-down events to the engine side over the "abc/keys" channel.
 * It claims the volume keys, which the engine side uses to move the slides; other keys go on to
 * the activity's default handling.
 */
public final class EnginePlugin implements FlutterPlugin, ActivityAware {
    public static final String CHANNEL = "abc/keys";

    private MethodChannel channel;
    private KeyCallbackRegistry registry;

    /**
     * One fixed instance, so unregisterKeyCallback receives the same object that was registered.
     */
    private final KeyEvent.Callback keyCallback = new KeyEvent.Callback() {
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (channel != null) {
                channel.invokeMethod("keyDown", keyCode);
            }
            // True for the two volume keys even when no channel is attached; false lets every
            // other key reach the activity's default handling.
            return keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            return false;
        }

        @Override
        public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
            return false;
        }
    };

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel = null;
    }

    @Override
    public void onAttachedToActivity(Activity activity) {
        if (activity instanceof KeyCallbackRegistry) {
            registry = (KeyCallbackRegistry) activity;
            registry.registerKeyCallback(keyCallback);
        }
    }

    @Override
    public void onDetachedFromActivity() {
        if (registry != null) {
            registry.unregisterKeyCallback(keyCallback);
            registry = null;
        }
    }
}
