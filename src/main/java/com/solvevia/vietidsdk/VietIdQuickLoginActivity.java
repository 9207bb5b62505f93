/*
 * Declares an AppCompatActivity with a tag constant and an AuthConfig field that starts as null.
 * It overrides no lifecycle methods.
 */
package com.solvevia.vietidsdk;

import androidx.appcompat.app.AppCompatActivity;

public class VietIdQuickLoginActivity extends AppCompatActivity {

    private static final String TAG = VietIdQuickLoginActivity.class.getName();
    VietIdSdk.AuthConfig loginConfig = null;
}
