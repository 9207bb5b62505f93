/*
 * Holds a fixed layout resource id that VietIdAuthenActivity passes to setContentView.
 */
package com.solvevia.vietidsdk;

public final class LayoutResIds {

    public static final int layoutId = 2131361792;
}
