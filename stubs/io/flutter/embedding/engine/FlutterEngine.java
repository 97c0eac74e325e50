package io.flutter.embedding.engine;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

/**
 * Stand-in for the Flutter engine, which is not rebuilt here: it runs no Dart code; it holds the
 * plug-ins and the messenger that stands for the engine side.
 */
public final class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final PluginRegistry plugins;

    public FlutterEngine(Activity activity) {
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(messenger), activity);
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    /**
     * Only the plug-ins are detached here, while Flutter's destroy also shuts down the Dart
     * executor and the native engine.
     */
    public void destroy() {
        plugins.removeAll();
    }
}
