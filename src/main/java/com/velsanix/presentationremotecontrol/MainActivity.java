/*
 * Routes key-down events from the Flutter host activity to callbacks registered at runtime, and
 * falls back to the default activity handling when none of them handles the event.
 */
package com.velsanix.presentationremotecontrol;

import abc.EnginePlugin;
import abc.KeyCallbackRegistry;

import android.view.KeyEvent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;

public final class MainActivity extends FlutterActivity implements KeyCallbackRegistry {

  public ArrayList<KeyEvent.Callback> keyCallbacks = new ArrayList<>();

  @Override
  public void registerKeyCallback(KeyEvent.Callback callback) {
    // The contains check keeps each callback listed once, so registering it again never makes
    // onKeyDown call it twice.
    if (keyCallbacks.contains(callback)) {
      return;
    } else {
      keyCallbacks.add(callback);
    }
  }

  @Override
  public void unregisterKeyCallback(KeyEvent.Callback callback) {
    keyCallbacks.remove(callback);
  }

  @Override
  public void configureFlutterEngine(FlutterEngine flutterEngine) {
    GeneratedPluginRegistrant.registerWith(flutterEngine);
    flutterEngine.getPlugins().add(new EnginePlugin());
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Every registered callback sees the event, even after one has handled it.
    var handled = false;
    for (var callback : keyCallbacks) {
      if (callback.onKeyDown(keyCode, event)) {
        handled = true;
      }
    }

    // Default handling runs only when every callback returned false, which includes the case where
    // no callback is registered.
    if (handled) {
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }
}
