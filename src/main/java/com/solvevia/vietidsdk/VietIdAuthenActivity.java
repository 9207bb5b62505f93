/*
 * Shows a web login page in a WebView and turns the page's redirect to the configured base URL
 * into a saved token. onCreate reads the URL and flags from the intent or the saved state, binds
 * the views, and takes the listener and the invalid-app URL from the VietIdSdk config. It then
 * loads the page and builds the custom keyboard. The WebViewClient inspects every page start: a
 * good code goes to exchangeCodeForToken, while other outcomes finish the activity and report
 * onError. Back steps through the web history and cancels only at its root.
 */
package com.solvevia.vietidsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvevia.vietidsdk.keyboard.KeyboardController;
import com.solvevia.vietidsdk.keyboard.KingIdKeyboardView;
import com.solvevia.vietidsdk.model.LoginFlow;
import com.solvevia.vietidsdk.model.TokenStore;

import java.net.URL;
import java.util.Map;

public class VietIdAuthenActivity extends Activity {

    private static final String TAG = VietIdAuthenActivity.class.getName();
    private RelativeLayout loadingLayout, webContainer;
    private ImageView logoImage, backButton;
    private TextView errorText;
    private WebView secondaryWebView, webView;
    /**
     * Built in onCreate from the URI extra with extra query parameters appended. It is saved in
     * the instance state, so a recreated activity reloads the same full URL.
     */
    private String url = "";
    private ProgressDialog progressDialog;
    private LoginFlow actionType;
    private AuthListener listener;
    /**
     * Replaced in onCreate by the sandbox or production notice URL when a VietIdSdk instance
     * exists. It is compared case-insensitively on page starts and in handleUrl.
     */
    private String invalidAppUrl = "https://oauth.vietid.net/notice/invalidApp";
    private boolean backButtonEnabled = false;
    private boolean loginApple = false;

    private String shareAccountPackage = "";
    private Boolean updateLinkhay = false;

    /**
     * Page script reaches this object as "VietIdSDK". JavascriptInterface methods run on a WebView
     * background thread, so each one posts to the UI thread before touching the keyboard views.
     */
    class JsBridge {
        @JavascriptInterface
        public void onShowKeyBoard() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    keyboardController.showKeyboard();
                }
            });
        }

        @JavascriptInterface
        public void onHideKeyBoard() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    keyboardController.hideKeyboard();
                }
            });
        }

    }

    /**
     * Any exception during the lookup leaves the empty string, so callers get a value instead of a
     * thrown error.
     */
    private String getAndroidId(Context context) {
        String androidId = "";
        try {
            ContentResolver resolver = context.getApplicationContext().getContentResolver();
            androidId = Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        return androidId;
    }

    private KeyboardController keyboardController;

    private Keyboard keyboard;

    private RelativeLayout keyboardContainer;

    private KingIdKeyboardView keyboardView;

    /**
     * The controller is given webView, so this must run after webView has been bound in onCreate.
     */
    private void initKeyboard() {
        keyboardView = findViewById(R.id.keyboardView);
        keyboardContainer = findViewById(R.id.keyboardContainer);

        keyboard = new Keyboard(this, KeyboardResIds.keyboardLayoutId);
        keyboardController = new KeyboardController(keyboardContainer, keyboardView, keyboard, this, webView);
    }

    /**
     * The native getToken call runs on a new thread so that it does not block the UI thread. The
     * results are then passed back with runOnUiThread, because finish and the listener callbacks
     * act on the activity. The state argument is not used inside this method.
     */
    private void exchangeCodeForToken(final String code, final String baseUrl, final String state) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                VietIdSdk.AuthConfig config = VietIdSdk.getInstance().getConfig();
                String tokenJson = VietIdAuthentication.getToken(config.getClientId(), config.getAppId(), baseUrl, code, config.isSandbox());

                final TokenStore tokenStore = TokenStore.fromJson(tokenJson);
                // A null store or an empty access token both count as failure and are reported as
                // code 404 with the token_error text.
                if (tokenStore == null || TextUtils.isEmpty(tokenStore.getAccessToken())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                            if (listener != null) {
                                VietIdException exception = new VietIdException(404, getString(R.string.token_error));
                                listener.onError(exception);
                            }
                        }
                    });
                    return;
                }
                // Save session token
                TokenStore.save(config.getContext(), tokenStore);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        if (listener != null) {
                            listener.onSuccess(tokenStore);

                            // Save the device login session
                            saveLoginSession();
                        }
                    }
                });

            }
        }).start();
    }

    /**
     * Exceptions are swallowed, including the one thrown when the field is already null, and the
     * field is then cleared. It can therefore be called any number of times in a row.
     */
    private void dismissProgress() {
        try {
            progressDialog.dismiss();
        } catch (Exception ignored){}
        progressDialog = null;
    }

    /**
     * Creates a new dialog on every call. Cancelling it with back finishes the activity, while a
     * touch outside does not cancel it. Any failure while showing is ignored.
     */
    private void showProgress() {
        try {
            progressDialog = new ProgressDialog(this);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getString(R.string.loading_message));
            progressDialog.show();
        }catch (Exception ex){

        }
    }

    private void showWebView() {
        loadingLayout.setVisibility(View.GONE);
        webContainer.setVisibility(View.VISIBLE);

        // The back button routes to onBackPressed, so it follows the same history and cancel rules
        // as the hardware back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        loadWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void loadWebView() {
        errorText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // Clearing the history and cache, and turning off caching on API levels above 18, makes
        // every login page load come from the network.
        webView.clearHistory();
        webView.clearCache(true);
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 < Build.VERSION.SDK_INT) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // The page can only call the bridge because JavaScript is enabled above.
        webView.addJavascriptInterface(new JsBridge(), "VietIdSDK");
        webView.setWebViewClient(new WebViewClient() {
            // Returns true to let the WebView load the URL and false to block it. An empty URL
            // finishes the activity. Offline mode hides the page and turns the error text into a
            // retry control that reloads on click. The invalid-app URL finishes the activity
            // without a listener call, because onPageStarted reports that case.
            private boolean handleUrl(WebView view, String url) {
                if (TextUtils.isEmpty(url)) {
                    view.stopLoading();
                    finish();
                    return false;
                }

                errorText.setVisibility(View.GONE);

                errorText.setOnClickListener(null);
                dismissProgress();

                keyboardController.showKeyboard();
                if (!PrefsUtil.isNetworkAvailable(VietIdAuthenActivity.this)) {
                    webView.setVisibility(View.GONE);
                    errorText.setText("You are offline. Please check your network. Click try again!");
                    errorText.setVisibility(View.VISIBLE);
                    errorText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            webView.reload();
                        }
                    });
                    return false;
                }

                if (url.equalsIgnoreCase(invalidAppUrl)) {
                    view.stopLoading();
                    finish();
                    return false;
                }

                webView.setVisibility(View.VISIBLE);
                return true;
            }

            // Always re-enables the button. It hides the button only when the SDK's back-button
            // mode is on and there is no web history; INVISIBLE keeps the button's layout space.
            // onPageStarted disables the button again right after this call, so it stays disabled
            // while a page loads.
            void updateBackButton(WebView view) {
                backButton.setEnabled(true);
                if (VietIdSdk.getInstance().isBackButton() && !view.canGoBack()) {
                    backButton.setVisibility(View.INVISIBLE);
                } else {
                    backButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                updateBackButton(view);
                super.onPageFinished(view, url);

                // Pages whose URL contains apple.com resize the window for the soft keyboard, and
                // every other page pans instead. The same rule is applied in
                // shouldOverrideUrlLoading.
                if (view.getUrl().contains("apple.com")){
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }else{
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }

                dismissProgress();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                updateBackButton(view);
                super.onPageStarted(view, url, favicon);
                backButton.setEnabled(false);
                errorText.setVisibility(View.GONE);
                dismissProgress();
                // Reports code 100 and returns before the progress dialog is shown.
                if (url.equalsIgnoreCase(invalidAppUrl)) {
                    finish();
                    if (listener != null) {
                        VietIdException exception = new VietIdException(100, getString(R.string.invalid_app_error));
                        listener.onError(exception);
                    }
                    return;
                }

                String baseUrl = VietIdSdk.getInstance().getConfig().getBaseUrl();
                // A page counts as the login redirect when its URL starts with the lowercased base
                // URL. The page URL itself is compared without changing its case.
                if (url.startsWith(baseUrl.toLowerCase())) {
                    // Hides the redirect page while its code is handled.
                    webView.setVisibility(View.INVISIBLE);

                    try {
                        // Outcomes: a code and a state both present start the token exchange. A
                        // code with an empty state, or an empty code, gives 505. No code key gives
                        // 401. A malformed URL or a parse failure is caught and also gives 401.
                        Map<String, String> params = PrefsUtil.parseQuery(new URL(url));
                        if (params.containsKey("code")) {
                            String code = params.get("code");
                            String state = params.get("state");
                            if (TextUtils.isEmpty(code) || TextUtils.isEmpty(state)) {

                                dismissProgress();
                                finish();
                                if (listener != null) {
                                    finish();
                                    VietIdException exception = new VietIdException(505, getString(R.string.auth_error));
                                    listener.onError(exception);
                                }
                                return;
                            } else {
                                exchangeCodeForToken(code, baseUrl, state);
                            }
                        } else {
                            finish();
                            if (listener != null) {
                                VietIdException exception = new VietIdException(401, getString(R.string.auth_error));
                                listener.onError(exception);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        finish();
                        if (listener != null) {
                            VietIdException exception = new VietIdException(401, getString(R.string.auth_error));
                            listener.onError(exception);
                        }
                    }
                }
                // Every page start that does not return early shows a new dialog. The earlier
                // dismissProgress call closed any previous one, and onPageFinished or an error
                // closes this one.
                showProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                updateBackButton(view);
                dismissProgress();
                webView.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
                errorText.setText(description);
                finish();
                if (listener != null) {
                    VietIdException exception = new VietIdException(errorCode, description);
                    listener.onError(exception);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                updateBackButton(view);
                // Errors on sub-resources and on apple.com pages are ignored so the page, and the
                // Apple sign-in flow, can carry on.
                if (request.isForMainFrame() && !view.getUrl().contains("apple.com")){
                    dismissProgress();
                    webView.setVisibility(View.GONE);
                    errorText.setVisibility(View.GONE);
                    String errorDesc = getString(R.string.web_load_error);
                    // WebViewClient callbacks already run on the UI thread, so this finish runs at
                    // once.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                    // The error code and description are read from WebResourceError only on API 23
                    // and later, where those getters exist. Earlier versions report code 300 with
                    // the web_load_error text.
                    int errCode = 300;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        errorText.setText(error.getDescription());
                        errorDesc = String.valueOf(error.getDescription());
                        errCode = error.getErrorCode();
                    } else {
                        errorText.setText(getString(R.string.web_load_error));
                    }

                    if (listener != null) {
                        VietIdException exception = new VietIdException(error != null ? errCode : 300, errorDesc);
                        listener.onError(exception);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                if (webView.getUrl().contains("apple.com")){
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }else{
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
                // The default implementation of this overload calls the String overload below, so
                // handleUrl still decides whether the URL loads.
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // Inverts handleUrl: a result of true means the WebView should load the URL
                // itself, so nothing is overridden.
                return !handleUrl(webView, url);
            }
        });
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(url);
    }

    private void saveLoginSession() {
        // When offline, the listener receives code 503 even though onSuccess has already been
        // delivered for the same login.
        if (!PrefsUtil.isNetworkAvailable(this)) {
            if (listener != null) {
                VietIdException exception = new VietIdException(503, getString(R.string.network_error));
                listener.onError(exception);
            }
            return;
        }
        TokenStore tokenStore = TokenStore.load(this);
        VietIdSdk.AuthConfig config = VietIdSdk.getInstance().getConfig();
        String deviceId = getAndroidId(this);
        String accessToken = tokenStore.getAccessToken();
        String clientId = config.getClientId();
        String appName = "VietID";
        String timestamp = String.valueOf(System.currentTimeMillis());
        String version = "1.0.1";
        String appVersion = VietIdSdk.getInstance().getAppVersion();
        // Joins a fixed prefix, the fields in a fixed order with no separators, and a fixed
        // suffix. The same values are passed to saveDeviceLogin, so changing any field or the
        // order changes the signature. The result of saveDeviceLogin is discarded.
        String check = "CheckSession"
                + deviceId
                + accessToken
                + clientId
                + appName
                + timestamp
                + version
                + appVersion
                + "EndCheckToken";
        String checkSum = SignatureUtil.sign(check);

        VietIdAuthentication.saveDeviceLogin(deviceId, accessToken, clientId, appName, timestamp, version, appVersion, checkSum);
    }

    @Override
    public void onBackPressed() {
        // Web history is walked first. At the root, the SDK's back-button mode swallows the press;
        // otherwise the activity finishes and onCancel is reported.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            if (VietIdSdk.getInstance() != null && VietIdSdk.getInstance().isBackButton()) {
                return;
            }
            finish();
            if (listener != null) {
                listener.onCancel();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResIds.layoutId);

        if (savedInstanceState == null) {
            Intent data = getIntent();
            actionType = LoginFlow.WEB_DIALOG;
            if (data.hasExtra("ACTION_TYPE")) {
                // LoginFlow.valueOf throws IllegalArgumentException for a name it does not know.
                actionType = LoginFlow.valueOf(data.getStringExtra("ACTION_TYPE"));
            }

            if (data.hasExtra("BACK_BUTTON")) {
                backButtonEnabled = data.getBooleanExtra("BACK_BUTTON", false);
            }
            if (data.hasExtra("LOGIN_APPLE")) {
                loginApple = data.getBooleanExtra("LOGIN_APPLE", false);
            }

            if (data.hasExtra("PACKAGE_SHARE_ACC")) {
                shareAccountPackage = data.getStringExtra("PACKAGE_SHARE_ACC");
            }

            if (data.hasExtra("URI")) {
                url = data.getStringExtra("URI");
                assert url != null;
                // Appends appleID=true or appleID=false as another query parameter. The URI is
                // expected to already contain a query, and the login flag must be read before this
                // line.
                url = url.concat("&appleID=" + loginApple);
            }

            if (data.hasExtra("IS_UPDATE_LINKHAY")) {
                updateLinkhay = data.getBooleanExtra("IS_UPDATE_LINKHAY", false);
                // Appended whenever the extra is present, whatever its boolean value.
                url += "&linkhay_chat=true";
            }

        } else {
            // On restore only the action type and the URL come back, and the other flags keep
            // their defaults. The saved URL already holds the appended parameters, so they are not
            // added again.
            actionType = LoginFlow.valueOf(savedInstanceState.getString("ACTION_TYPE",
                    LoginFlow.WEB_DIALOG.name()));
            url = savedInstanceState.getString("URI");
        }

        progressDialog = new ProgressDialog(this);
        loadingLayout = findViewById(R.id.loadingLayout);
        webContainer = findViewById(R.id.webContainer);
        logoImage = findViewById(R.id.logoImage);
        backButton = findViewById(R.id.backButton);
        errorText = findViewById(R.id.errorText);
        secondaryWebView = findViewById(R.id.secondaryWebView);
        webView = findViewById(R.id.webView);
        // Stays hidden until updateBackButton runs on the first page callback.
        backButton.setVisibility(View.INVISIBLE);

        if (VietIdSdk.getInstance() != null) {
            VietIdSdk.AuthConfig config = VietIdSdk.getInstance().getConfig();
            invalidAppUrl = config.isSandbox() ? "https://oauth.vietidv2.net/notice/invalidApp" : "https://oauth.vietid.net/notice/invalidApp";
            listener = config.getListener();
        }

        // Page loading starts before the keyboard is built. WebView callbacks and bridge calls are
        // posted to the UI thread and run after onCreate returns, by which time keyboardController
        // is set.
        showWebView();
        initKeyboard();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("ACTION_TYPE", actionType.name());
        outState.putString("URI", url);
        super.onSaveInstanceState(outState);
    }
}
