/*
 * Read-only Gson model of a user profile; every field takes the JSON key named in its
 * SerializedName and stays null when that key is absent.
 */
package com.solvevia.vietidsdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserProfile {
    /**
     * Stored as a string, so Gson reads a numeric id as its text, e.g. 42 becomes "42".
     */
    @Expose
    @SerializedName("id")
    private String userId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("mobile")
    private String mobile;
    @Expose
    @SerializedName("fullname")
    private String fullName;
    @Expose
    @SerializedName("avatar")
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    public String getUserId() {
        return userId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }
}
