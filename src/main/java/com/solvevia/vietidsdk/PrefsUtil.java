/*
 * Static helpers for the login library: key-value storage in one private preferences file named
 * "vietid_sdk", a connectivity check, and query-string parsing.
 */
package com.solvevia.vietidsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Preferences, network and URL helpers of the login library.
 */
public final class PrefsUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("vietid_sdk", Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or the default when the key is absent.
     */
    public static Object getPref(Context context, String key, Object defaultValue) {
        // Reads through getAll, so the value comes back with whatever type was stored and the
        // caller casts it; a stored value is returned even when its type differs from the
        // default's.
        Object value = prefs(context).getAll().get(key);
        return value == null ? defaultValue : value;
    }

    public static void putPref(Context context, String key, String value) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * URL-decoded query parameters; a parameter without '=' maps to an empty string.
     */
    public static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        String query = url.getQuery();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            // Splits at the first '=' only, so "a=1=2" gives key "a" and value "1=2"; a repeated
            // key keeps its last value.
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return params;
    }
}
