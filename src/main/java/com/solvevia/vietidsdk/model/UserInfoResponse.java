/*
 * Gson model of a user-info reply: signal, error_code and message plus three nested data sections,
 * of which only data_vietid has a getter.
 */
package com.solvevia.vietidsdk.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfoResponse {
    @Expose
    @SerializedName("signal")
    private int signal;
    @Expose
    @SerializedName("error_code")
    private int errorCode;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * Gson uses the implicit no-arg constructor, so these defaults remain when a section is
     * absent, but an explicit JSON null replaces them.
     */
    @Expose
    @SerializedName("data_vietid")
    private UserProfile vietIdData = new UserProfile();
    @Expose
    @SerializedName("data_viva")
    private VivaData vivaData = new VivaData();
    @Expose
    @SerializedName("data_king_talk")
    private KingTalkData kingTalkData = new KingTalkData();

    public static UserInfoResponse fromJson(String json) {
        try {
            // Malformed JSON prints a stack trace and yields null.
            return new Gson().fromJson(json, UserInfoResponse.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public UserProfile getVietIdData() {
        return vietIdData;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getSignal() {
        return signal;
    }
}
