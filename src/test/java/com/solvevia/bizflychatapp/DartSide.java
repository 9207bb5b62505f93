package com.solvevia.bizflychatapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Plays the Dart side of the app's channels against a running MainActivity.
 */
public final class DartSide {

    /** Sends a message on a channel; the reply lands in the returned holder when it comes. */
    public static AtomicReference<Object> send(MainActivity activity, String channel, Object message) {
        // The holder stays null until a reply comes, so null means no reply yet.
        final AtomicReference<Object> reply = new AtomicReference<>();
        new BasicMessageChannel<>(activity.getFlutterEngine().getDartExecutor().getBinaryMessenger(), channel,
                new StandardMessageCodec()).send(message, new BasicMessageChannel.Reply<Object>() {
            @Override
            public void reply(Object response) {
                reply.set(response);
            }
        });
        return reply;
    }

    /** Runs the main looper until a reply that another thread posts back has come. */
    public static Object await(AtomicReference<Object> reply) {
        // After 10 seconds this gives up and returns null instead of throwing.
        long deadline = System.currentTimeMillis() + 10000;
        while (reply.get() == null && System.currentTimeMillis() < deadline) {
            // Runs tasks already posted to the main looper. yield gives the replying thread time
            // to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return reply.get();
    }

    /** The code of an error reply. */
    public static Object errorCode(Object reply) {
        // Expects {"error": {"code": ...}}; a success reply here throws NullPointerException.
        return ((Map<?, ?>) ((Map<?, ?>) reply).get("error")).get("code");
    }
}
