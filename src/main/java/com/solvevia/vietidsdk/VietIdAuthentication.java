/*
 * Declares JNI entry points for token exchange, user info, login, logout and saving the device
 * session, each returning a String. The native library must be loaded before any call, or the JVM
 * throws UnsatisfiedLinkError. getToken's result is parsed as JSON by TokenStore.fromJson.
 */
package com.solvevia.vietidsdk;

class VietIdAuthentication {
    static native String getToken(String clientId, String appId, String baseUrl, String code, boolean mode);
    static native String getUserInfo(String accessToken, boolean mode);
    static native String login(String clientId, boolean mode, String typeLogin, boolean bButton, String codeLang, String scope,
                               String redirectUri, String deviceId, String state, String pkg);
    static native String logout(boolean mode);
    static native String saveDeviceLogin(String deviceId, String accessToken, String clientId, String appName,
                                String timestamp, String version, String appVersion, String checkSum);
}
