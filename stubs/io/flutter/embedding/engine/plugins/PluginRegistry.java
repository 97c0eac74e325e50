package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the engine's plug-ins: adding one attaches it to the engine and the activity. */
public final class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final Activity activity;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding, Activity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    public void add(FlutterPlugin plugin) {
        // Equality is checked here, so a second instance of a class already held is still added,
        // while Flutter skips any plug-in whose class is already registered.
        if (plugins.contains(plugin)) {
            return;
        }
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activity);
        }
    }

    public boolean has(Class<? extends FlutterPlugin> type) {
        for (FlutterPlugin plugin : plugins) {
            if (type.isInstance(plugin)) {
                return true;
            }
        }
        return false;
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
