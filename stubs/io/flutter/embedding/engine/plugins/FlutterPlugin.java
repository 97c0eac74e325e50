package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.common.BinaryMessenger;

/** Stand-in for a Flutter plug-in: attached to and detached from an engine. */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** What a plug-in gets from the engine. */
    final class FlutterPluginBinding {
        /**
         * Only the messenger is carried here, while Flutter's binding also gives the application
         * context and the engine.
         */
        private final BinaryMessenger messenger;

        public FlutterPluginBinding(BinaryMessenger messenger) {
            this.messenger = messenger;
        }

        public BinaryMessenger getBinaryMessenger() {
            return messenger;
        }
    }
}
