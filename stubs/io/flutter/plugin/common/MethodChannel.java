package io.flutter.plugin.common;

/** Stand-in for a Flutter method channel: a named channel to the engine side. */
public final class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        // Flutter encodes the call with a codec, while here plain text is sent.
        messenger.send(name, method + " " + arguments);
    }
}
