/*
 * Checks the SecureApi channels end to end through a running MainActivity: applySecure must set or
 * clear FLAG_SECURE on the window and getSecure must report it, and failures must come back as
 * error replies whose code names the exception.
 */
package com.solvevia.bizflychatapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.plugins.PluginRegistry;

@RunWith(RobolectricTestRunner.class)
public class SecureChannelTest {

    private MainActivity activity;

    @Before
    public void start() {
        // A new activity per test keeps window flags and plugin state from carrying over between
        // tests.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Map<?, ?> call(String method, Object message) {
        return (Map<?, ?>) DartSide.send(activity, "dev.flutter.pigeon.SecureApi." + method, message).get();
    }

    private static HashMap<String, Object> enable(Object value) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("enable", value);
        return message;
    }

    private boolean flagSet() {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    @Test
    public void applySecureSetsAndClearsTheWindowFlag() {
        // singletonMap equals the reply's HashMap by Map equality, so this asserts both that the
        // key is present and that its value is null.
        assertEquals(Collections.singletonMap("result", null), call("applySecure", enable(true)));
        assertTrue(flagSet());
        assertEquals(Collections.singletonMap("enabled", true), call("getSecure", null).get("result"));

        call("applySecure", enable(false));
        assertEquals(false, flagSet());
        assertEquals(Collections.singletonMap("enabled", false), call("getSecure", null).get("result"));
    }

    @Test
    public void errorsAreRepliedWithTheirCode() {
        // An empty map lacks the enable key and a string value has the wrong type; both fail
        // inside the handler.
        assertEquals("NullPointerException", DartSide.errorCode(call("applySecure", new HashMap<>())));
        assertEquals("ClassCastException", DartSide.errorCode(call("applySecure", enable("yes"))));

        PluginRegistry plugins = activity.getFlutterEngine().getPlugins();
        // Detaching leaves the plugin without an activity, which getSecure reports as
        // NoActivityException; attaching again restores normal replies.
        plugins.detachFromActivityForConfigChanges();
        assertEquals("NoActivityException", DartSide.errorCode(call("getSecure", null)));
        plugins.attachToActivity(activity);
        assertEquals(Collections.singletonMap("enabled", false), call("getSecure", null).get("result"));
    }
}
