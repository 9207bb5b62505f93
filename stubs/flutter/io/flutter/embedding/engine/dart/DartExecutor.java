/*
 * Stand-in for the Flutter engine's Android embedding (no registry here serves it): no Dart VM and
 * no rendering, only what this project calls and what a run needs to play the Dart side.
 */
package io.flutter.embedding.engine.dart;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;

/** Delivers each message sent on a channel to the handler set for it, and its reply back. */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        BinaryMessageHandler handler = handlers.get(channel);
        if (handler == null) {
            // A null callback throws here; Flutter's executor accepts null callbacks.
            callback.reply(null);
        } else {
            handler.onMessage(message, callback);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
