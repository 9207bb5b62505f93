package com.solvevia.vietidsdk;

/**
 * Holds a fixed style resource id.
 */
public final class StyleResIds {

    public static final int styleId = 2131099650;
}
