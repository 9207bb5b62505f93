/*
 * Drives the login flow from the Dart message through VietIdAuthenActivity and back: each test
 * sends vietid/login, opens the login activity from the recorded Intent, feeds callbacks into its
 * WebView client, JavaScript bridge or keyboard, and checks the reply to Dart. The helpers share
 * the reply, started and webView fields, so pageStarted is only valid after login.
 */
package com.solvevia.vietidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solvevia.bizflychatapp.DartSide;
import com.solvevia.bizflychatapp.MainActivity;
import com.solvevia.vietidsdk.model.TokenStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class VietIdAuthenActivityTest {

    private static final String BASE_URL = "https://app.example.com/callback";
    /**
     * Already carries a query, which is why the parameters the page adds start with '&' in the
     * expected URLs.
     */
    private static final String URI = "https://oauth.vietid.net/authorize?client_id=client-1";

    private MainActivity main;
    private AtomicReference<Object> reply;
    private Intent started;
    private WebView webView;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The session list is static and outlives a test, so it is emptied first to count only
        // this test's checks.
        ShadowVietIdAuthentication.sessions.clear();
    }

    /** Sends vietid/login as the Dart side does and opens the login page from the started Intent. */
    private VietIdAuthenActivity login(Object... extras) {
        HashMap<String, Object> message = new HashMap<>();
        message.put("clientId", "client-1");
        message.put("appId", "app-1");
        message.put("baseUrl", BASE_URL);
        message.put("sandbox", false);
        message.put("appVersion", "2.0");
        message.put("URI", URI);
        // Extras come in name, value pairs, so login("LOGIN_APPLE", true) adds the key LOGIN_APPLE
        // with a Boolean true; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            message.put((String) extras[i], extras[i + 1]);
        }
        reply = DartSide.send(main, "vietid/login", message);
        started = shadowOf(main).getNextStartedActivity();
        VietIdAuthenActivity activity = Robolectric.buildActivity(VietIdAuthenActivity.class, started).setup().get();
        webView = activity.findViewById(R.id.webView);
        return activity;
    }

    private Map<?, ?> pageStarted(String url) {
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        // Waits because the outcome is replied from the login callbacks, not during send.
        return (Map<?, ?>) DartSide.await(reply);
    }

    @Test
    public void redirectWithCodeRepliesWithTheToken() {
        VietIdAuthenActivity activity = login();
        assertEquals(URI, started.getStringExtra("URI"));
        assertEquals(URI + "&appleID=false", shadowOf(webView).getLastLoadedUrl());

        Map<?, ?> result = pageStarted(BASE_URL + "?code=abc&state=xyz");
        String token = (String) result.get("result");
        assertNotNull(token);
        assertTrue(activity.isFinishing());
        assertEquals(token, TokenStore.load(main).getAccessToken());

        assertEquals(1, ShadowVietIdAuthentication.sessions.size());
        String[] s = ShadowVietIdAuthentication.sessions.get(0);
        assertEquals(token, s[1]);
        // The recorded signature must equal the SHA-256 hex of the seven other session values, in
        // index order, between the CheckSession and EndCheckToken markers.
        assertEquals(SignatureUtil.sign("CheckSession" + s[0] + s[1] + s[2] + s[3] + s[4] + s[5] + s[6]
                + "EndCheckToken"), s[7]);
    }

    @Test
    public void failedLoginsReplyWithTheirCode() {
        login();
        // Each failing redirect gives its own code: the invalidApp notice page 100, a missing code
        // 401, an empty state 505, and a code that decodes to a single space 404; none reaches the
        // session check.
        assertEquals(100, DartSide.errorCode(pageStarted("https://oauth.vietid.net/notice/invalidApp")));
        login();
        assertEquals(401, DartSide.errorCode(pageStarted(BASE_URL + "?state=xyz")));
        login();
        assertEquals(505, DartSide.errorCode(pageStarted(BASE_URL + "?code=abc&state=")));
        login();
        assertEquals(404, DartSide.errorCode(pageStarted(BASE_URL + "?code=%20&state=xyz")));
        assertTrue(ShadowVietIdAuthentication.sessions.isEmpty());

        VietIdAuthenActivity activity = login();
        activity.findViewById(R.id.backButton).performClick();
        // The null result is asserted along with the presence of the key, so a cancel is told
        // apart from a reply that lacks result.
        assertNull(((Map<?, ?>) reply.get()).get("result"));
        assertTrue(((Map<?, ?>) reply.get()).containsKey("result"));
        assertTrue(activity.isFinishing());

        activity = login();
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A load error on a sub-resource is ignored: the page stays open and nothing is replied.
        client.onReceivedError(webView, request(false), error(WebViewClient.ERROR_HOST_LOOKUP));
        assertFalse(activity.isFinishing());
        assertNull(reply.get());
        client.onReceivedError(webView, request(true), error(WebViewClient.ERROR_HOST_LOOKUP));
        // A main-frame error is replied with the WebView error code itself as its code.
        assertEquals(WebViewClient.ERROR_HOST_LOOKUP, DartSide.errorCode(DartSide.await(reply)));

        login("LOGIN_APPLE", true, "IS_UPDATE_LINKHAY", true);
        assertEquals(URI + "&appleID=true&linkhay_chat=true", shadowOf(webView).getLastLoadedUrl());
    }

    /** A load request for the page itself or for one of its sub-resources. */
    private static WebResourceRequest request(final boolean mainFrame) {
        // The proxy answers only isForMainFrame; any other method gets null, which throws on
        // unboxing if its return type is primitive, so the client under test may call no other
        // such method.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) ->
                        method.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    private static WebResourceError error(final int code) {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return code;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }

    @Test
    public void pinKeyboardTypesIntoThePageAndHides() throws Exception {
        VietIdAuthenActivity activity = login();
        KeyboardView keys = activity.findViewById(R.id.keyboardView);
        View content = activity.findViewById(R.id.keyboardContainer);

        ((VietIdAuthenActivity.JsBridge) shadowOf(webView).getJavascriptInterface("VietIdSDK")).onShowKeyBoard();
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // Digit keys pass their character to the page's onShowKeyBoardFromNative, while code 67 is
        // sent as '-1'.
        press(keys, '7');
        assertEquals("javascript:window.onShowKeyBoardFromNative('7')", shadowOf(webView).getLastLoadedUrl());
        press(keys, 67);
        assertEquals("javascript:window.onShowKeyBoardFromNative('-1')", shadowOf(webView).getLastLoadedUrl());

        press(keys, 2021);
        assertEquals(View.GONE, keys.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        // Once hidden, a key press sends nothing, so the last loaded URL stays the '-1' call.
        press(keys, '3');
        assertEquals("javascript:window.onShowKeyBoardFromNative('-1')", shadowOf(webView).getLastLoadedUrl());
    }

    /** Presses a key through the keyboard view's action listener, as a touch on a key does. */
    private static void press(KeyboardView view, int code) throws Exception {
        // The listener getter is protected, so reflection with setAccessible is needed to reach
        // it.
        Method getter = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
        getter.setAccessible(true);
        ((KeyboardView.OnKeyboardActionListener) getter.invoke(view)).onKey(code, new int[]{code});
        shadowOf(Looper.getMainLooper()).idle();
    }
}
