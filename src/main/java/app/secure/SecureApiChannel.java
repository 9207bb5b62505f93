/*
 * Wires the two SecureApi message channels to one api object: applySecure decodes the incoming map
 * into a SecureRequest and passes it on, and getSecure returns the api's state as a map. Each
 * handler replies once per message, from inside the handler, with either the outcome or the caught
 * exception wrapped. Calling setup again on the same messenger replaces the earlier handlers,
 * because the channel names are fixed.
 */
package app.secure;

import java.util.HashMap;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Connects the SecureApi channels to an api. Each reply is {"result": ...} or {"error": ...}.
 */
final class SecureApiChannel {

    /**
     * A null api removes both handlers.
     */
    static void setup(BinaryMessenger binaryMessenger, final Messages.SecureApi api) {
        BasicMessageChannel<Object> applyChannel = new BasicMessageChannel<>(binaryMessenger,
                "dev.flutter.pigeon.SecureApi.applySecure", new StandardMessageCodec());
        BasicMessageChannel<Object> getChannel = new BasicMessageChannel<>(binaryMessenger,
                "dev.flutter.pigeon.SecureApi.getSecure", new StandardMessageCodec());
        if (api == null) {
            applyChannel.setMessageHandler(null);
            getChannel.setMessageHandler(null);
            return;
        }
        applyChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
            @Override
            public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
                HashMap<String, Object> wrapped = new HashMap<>();
                // The cast and fromMap sit inside the try, so a non-map message, a missing key or
                // a value of the wrong type becomes an error reply instead of an exception on the
                // channel.
                try {
                    api.applySecure(Messages.SecureRequest.fromMap((HashMap) message));
                    // A void call still answers with the result key present and null, so the Dart
                    // side can tell success from error.
                    wrapped.put("result", null);
                } catch (Exception exception) {
                    wrapped.put("error", Messages.wrapError(exception));
                }
                reply.reply(wrapped);
            }
        });
        getChannel.setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
            @Override
            public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
                HashMap<String, Object> wrapped = new HashMap<>();
                try {
                    wrapped.put("result", api.getSecure().toMap());
                } catch (Exception exception) {
                    wrapped.put("error", Messages.wrapError(exception));
                }
                reply.reply(wrapped);
            }
        });
    }
}
