package com.solvevia.vietidsdk;

/**
 * Holds the ids of the login layout's views.
 */
public final class IdResIds {

    public static final int loadingLayout = R.id.loadingLayout;
    public static final int webContainer = R.id.webContainer;
    public static final int logoImage = R.id.logoImage;
    public static final int backButton = R.id.backButton;
    public static final int errorText = R.id.errorText;
    public static final int webView = R.id.webView;
    public static final int secondaryWebView = R.id.secondaryWebView;
    public static final int keyboardContainer = R.id.keyboardContainer;
    public static final int keyboardView = R.id.keyboardView;
}
