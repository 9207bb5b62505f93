/*
 * Holds an access token and persists it as Gson JSON under one preference key. load returns null
 * when the stored string is empty, and save with null writes an empty string, which load then
 * reads as no token.
 */
package com.solvevia.vietidsdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.solvevia.vietidsdk.PrefsUtil;

public class TokenStore {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    public static TokenStore load(Context context) {
        String json = (String) PrefsUtil.getPref(context, "2c3c53cbefdb5d497a451cad130c0945", "");
        if (TextUtils.isEmpty(json)) {
            // No token stored
            return null;
        }
        // Unlike fromJson, malformed stored JSON is not caught here, so JsonSyntaxException
        // reaches the caller.
        return new Gson().fromJson(json, TokenStore.class);
    }

    public static void save(Context context, TokenStore store) {
        PrefsUtil.putPref(context, "2c3c53cbefdb5d497a451cad130c0945", (store == null) ? "" : store.toJson());
    }

    public static TokenStore fromJson(String json) {
        try {
            // Malformed JSON yields null, as do a null or empty string via Gson itself.
            return new Gson().fromJson(json, TokenStore.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String toJson() {
        return new Gson().toJson(this);
    }
}
