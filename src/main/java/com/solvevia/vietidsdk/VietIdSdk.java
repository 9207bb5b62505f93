/*
 * Keeps one process-wide login configuration in a static field: setup replaces it wholesale with a
 * new immutable instance, and getInstance hands that instance to readers. The nested AuthConfig
 * bundles the app credentials, base URL, sandbox flag and the listener that receives the login
 * outcome.
 */
package com.solvevia.vietidsdk;

import android.content.Context;

/**
 * Holds the login configuration that VietIdAuthenActivity reads. Null until setup is called.
 */
public final class VietIdSdk {

    /**
     * Shared by every caller and never cleared once set; each setup call swaps in a new object.
     */
    private static VietIdSdk instance;

    private final AuthConfig config;
    private final boolean backButton;
    private final String appVersion;

    private VietIdSdk(AuthConfig config, boolean backButton, String appVersion) {
        this.config = config;
        this.backButton = backButton;
        this.appVersion = appVersion;
    }

    public static void setup(AuthConfig config, boolean backButton, String appVersion) {
        // Callers already holding an earlier instance keep the old configuration; only later
        // getInstance calls see the new one.
        instance = new VietIdSdk(config, backButton, appVersion);
    }

    public static VietIdSdk getInstance() {
        return instance;
    }

    public AuthConfig getConfig() {
        return config;
    }

    public boolean isBackButton() {
        return backButton;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static class AuthConfig {
        private final Context context;
        private final String clientId;
        private final String appId;
        private final String baseUrl;
        private final boolean sandbox;
        /**
         * Held strongly for as long as this configuration stays the current instance.
         */
        private final AuthListener listener;

        public AuthConfig(Context context, String clientId, String appId, String baseUrl, boolean sandbox,
                          AuthListener listener) {
            this.context = context;
            this.clientId = clientId;
            this.appId = appId;
            this.baseUrl = baseUrl;
            this.sandbox = sandbox;
            this.listener = listener;
        }

        public Context getContext() {
            return context;
        }

        public String getClientId() {
            return clientId;
        }

        public String getAppId() {
            return appId;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public boolean isSandbox() {
            return sandbox;
        }

        public AuthListener getListener() {
            return listener;
        }
    }
}
