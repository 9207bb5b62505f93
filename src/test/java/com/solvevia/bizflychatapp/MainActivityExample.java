/*
 * Runs the app in Robolectric and drives each native channel once as Dart would, printing the
 * replies instead of asserting them. It toggles the secure flag, runs a login up to a simulated
 * redirect, and creates the registered platform view.
 */
package com.solvevia.bizflychatapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.solvevia.vietidsdk.R;
import com.solvevia.vietidsdk.VietIdAuthenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Starts the app and plays the Dart side once, printing each reply. Run by README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityExample {

    @Test
    public void run() {
        // setup runs create, start and resume, so the activity's engine has registered its plugins
        // before any message is sent.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The secure handlers reply within send, so get() can be read straight away; the login
        // below needs await instead.
        System.out.println("getSecure -> " + DartSide.send(activity, "dev.flutter.pigeon.SecureApi.getSecure", null).get());
        HashMap<String, Object> secure = new HashMap<>();
        secure.put("enable", true);
        System.out.println("applySecure {enable=true} -> "
                + DartSide.send(activity, "dev.flutter.pigeon.SecureApi.applySecure", secure).get());
        System.out.println("getSecure -> " + DartSide.send(activity, "dev.flutter.pigeon.SecureApi.getSecure", null).get());

        HashMap<String, Object> login = new HashMap<>();
        login.put("clientId", "demo-client");
        login.put("appId", "demo-app");
        login.put("baseUrl", "https://app.example.com/callback");
        login.put("sandbox", true);
        login.put("appVersion", "1.0.0");
        login.put("URI", "https://oauth.vietidv2.net/authorize?client_id=demo-client");
        AtomicReference<Object> reply = DartSide.send(activity, "vietid/login", login);
        // The login handler started the login activity; Robolectric records that Intent, and
        // building the activity from it carries the request's extras.
        Intent started = shadowOf(activity).getNextStartedActivity();
        VietIdAuthenActivity page = Robolectric.buildActivity(VietIdAuthenActivity.class, started).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        System.out.println("login page -> " + shadowOf(webView).getLastLoadedUrl());
        // Invoking the WebView client by hand simulates a navigation to the base URL with a code
        // and state, which the page treats as a successful login.
        shadowOf(webView).getWebViewClient().onPageStarted(webView,
                "https://app.example.com/callback?code=demo-code&state=demo-state", null);
        // The login reply arrives only after the page callback, so the main looper is run until it
        // comes.
        System.out.println("vietid/login -> " + DartSide.await(reply));

        PlatformViewFactory factory = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .getFactory("vietid_view");
        // The factory is the one VietIdViewPlugin registered; view id 1 and null args are passed
        // because create reads neither.
        View view = factory.create(activity, 1, null).getView();
        System.out.println("vietid_view -> " + view.getClass().getName());
    }
}
