/*
 * Holds a fixed resource id that VietIdAuthenActivity passes to the Keyboard constructor as its
 * key layout.
 */
package com.solvevia.vietidsdk;

public final class KeyboardResIds {

    public static final int keyboardLayoutId = 2131755009;
}
