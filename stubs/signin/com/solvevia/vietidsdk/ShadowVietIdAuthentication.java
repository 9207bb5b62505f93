/*
 * Stand-in for the native library behind VietIdAuthentication and the VietID sign-in server it
 * talks to: a Robolectric shadow of the two natives the login calls. No server is contacted.
 */
package com.solvevia.vietidsdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Implements(className = "com.solvevia.vietidsdk.VietIdAuthentication", isInAndroidSdk = false)
public class ShadowVietIdAuthentication {

    /** Each saved device session: deviceId, accessToken, clientId, appName, timestamp, version, appVersion, checkSum. */
    public static final List<String[]> sessions = new ArrayList<>();

    /** A token made from the client id and the code; {} for a blank code. */
    @Implementation
    protected static String getToken(String clientId, String appId, String baseUrl, String code, boolean mode) {
        if (code == null || code.trim().isEmpty()) {
            return "{}";
        }
        String token = UUID.nameUUIDFromBytes((clientId + ":" + code).getBytes(Charset.forName("UTF-8"))).toString();
        return "{\"access_token\": \"" + token + "\"}";
    }

    @Implementation
    protected static String saveDeviceLogin(String deviceId, String accessToken, String clientId, String appName,
                                            String timestamp, String version, String appVersion, String checkSum) {
        sessions.add(new String[]{deviceId, accessToken, clientId, appName, timestamp, version, appVersion, checkSum});
        return "{\"status\": \"saved\", \"sessions\": " + sessions.size() + "}";
    }
}
