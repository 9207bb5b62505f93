package com.solvevia.vietidsdk;

/**
 * Holds the ids of the messages shown or reported by the login screen.
 */
public final class StringRes {

    public static final int tokenError = R.string.token_error;
    public static final int loadingMessage = R.string.loading_message;
    public static final int invalidAppError = R.string.invalid_app_error;
    public static final int authError = R.string.auth_error;
    public static final int webLoadError = R.string.web_load_error;
    public static final int networkError = R.string.network_error;
}
