package com.solvevia.vietidsdk.keyboard;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * The PIN keyboard view of the login layout.
 */
public class KingIdKeyboardView extends KeyboardView {

    /**
     * This two-argument constructor is the one used when the view is inflated from an XML layout.
     */
    public KingIdKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
