/*
 * Bridges one Dart login request to the VietID login library: the handler keeps the reply,
 * configures the library with this object as its listener, and starts the login activity carrying
 * the request's extras. The library later calls one of the three listener methods, and each
 * funnels into answer, which sends the wrapped outcome through the kept reply and then drops it.
 */
package app.vietid.flutter;

import android.app.Activity;
import android.content.Intent;

import com.solvevia.vietidsdk.AuthListener;
import com.solvevia.vietidsdk.VietIdAuthenActivity;
import com.solvevia.vietidsdk.VietIdException;
import com.solvevia.vietidsdk.VietIdSdk;
import com.solvevia.vietidsdk.model.TokenStore;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Starts the VietID login for each "vietid/login" message and replies with its outcome:
 * {"result": access token}, {"error": {"code", "message"}} or {"result": null} on cancel.
 */
public class VietIdPlugin implements AuthListener {

    /**
     * Only these message keys are copied onto the login Intent; any other key never reaches it.
     */
    private static final String[] EXTRAS = {"URI", "ACTION_TYPE", "BACK_BUTTON", "LOGIN_APPLE",
            "PACKAGE_SHARE_ACC", "IS_UPDATE_LINKHAY"};

    private final Activity activity;
    /**
     * Holds the reply of the newest login message; a second message before an outcome overwrites
     * it, so only the newest one is answered.
     */
    private BasicMessageChannel.Reply<Object> pendingReply;

    public VietIdPlugin(BinaryMessenger messenger, Activity activity) {
        this.activity = activity;
        new BasicMessageChannel<>(messenger, "vietid/login", new StandardMessageCodec())
                .setMessageHandler(new BasicMessageChannel.MessageHandler<Object>() {
                    @Override
                    public void onMessage(Object message, BasicMessageChannel.Reply<Object> reply) {
                        login((Map<String, Object>) message, reply);
                    }
                });
    }

    private void login(Map<String, Object> args, BasicMessageChannel.Reply<Object> reply) {
        pendingReply = reply;
        // sandbox is true only for a Boolean true; a missing key or a string such as "true" gives
        // false.
        VietIdSdk.AuthConfig config = new VietIdSdk.AuthConfig(activity.getApplicationContext(),
                (String) args.get("clientId"), (String) args.get("appId"), (String) args.get("baseUrl"),
                Boolean.TRUE.equals(args.get("sandbox")), this);
        // Setup has to run before startActivity, since the started activity reads this
        // configuration.
        VietIdSdk.setup(config, Boolean.TRUE.equals(args.get("BACK_BUTTON")), (String) args.get("appVersion"));

        Intent intent = new Intent(activity, VietIdAuthenActivity.class);
        for (String name : EXTRAS) {
            Object value = args.get(name);
            // Booleans keep their type as boolean extras; anything else becomes its toString, so
            // an Integer 3 arrives as the string "3"; null or absent keys add no extra.
            if (value instanceof Boolean) {
                intent.putExtra(name, (boolean) (Boolean) value);
            } else if (value != null) {
                intent.putExtra(name, value.toString());
            }
        }
        activity.startActivity(intent);
    }

    /** Answers the pending message once; later callbacks for it are dropped. */
    private void answer(String key, Object value) {
        if (pendingReply == null) {
            return;
        }
        HashMap<String, Object> wrapped = new HashMap<>();
        wrapped.put(key, value);
        BasicMessageChannel.Reply<Object> reply = pendingReply;
        pendingReply = null;
        reply.reply(wrapped);
    }

    @Override
    public void onSuccess(TokenStore tokenStore) {
        answer("result", tokenStore.getAccessToken());
    }

    @Override
    public void onError(VietIdException vietIdException) {
        HashMap<String, Object> error = new HashMap<>();
        error.put("code", vietIdException.getCode());
        error.put("message", vietIdException.getMessage());
        answer("error", error);
    }

    @Override
    public void onCancel() {
        answer("result", null);
    }
}
