/*
 * Enumerates two login flow choices, NATIVE and WEB_DIALOG, with no behaviour attached.
 */
package com.solvevia.vietidsdk.model;

public enum LoginFlow {
    NATIVE,
    WEB_DIALOG,
}
