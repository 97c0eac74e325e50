package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's messenger (the engine is not rebuilt here): the engine side
 * keeps every message it is sent, in order.
 */
public final class BinaryMessenger {
    private final java.util.List<String> received = new java.util.ArrayList<>();

    /**
     * Takes text rather than a ByteBuffer and only records it.
     */
    public void send(String channel, String message) {
        received.add(channel + " " + message);
    }

    public java.util.List<String> getReceived() {
        return java.util.Collections.unmodifiableList(received);
    }
}
