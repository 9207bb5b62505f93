/*
 * Shows a custom numeric keypad in place of a content view and forwards its keys to JavaScript in
 * a WebView. showKeyboard configures the keypad and slides it up while hiding the content view;
 * hideKeyboard slides it down and restores the content view. The keypad's visibility is the only
 * state consulted: showing needs GONE, while hiding and key forwarding need VISIBLE.
 */
package com.solvevia.vietidsdk.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;

import com.solvevia.vietidsdk.KeyboardResIds;

public class KeyboardController {
    /**
     * Swapped with the keypad: slideIn sets it GONE and slideOut sets it VISIBLE.
     */
    private View contentView;
    /**
     * showKeyboard and hideKeyboard read its visibility without a null check, unlike setupKeyboard
     * and the listener.
     */
    private KingIdKeyboardView keyboardView;
    /**
     * May start null; setupKeyboard then inflates it from KeyboardResIds.keyboardLayoutId once and
     * reuses it.
     */
    private Keyboard keyboard;
    private Context context;
    private WebView webView;

    public KeyboardController(View contentView, KingIdKeyboardView keyboardView, Keyboard keyboard, Context context, WebView webView) {
        this.contentView = contentView;
        this.keyboardView = keyboardView;
        this.keyboard = keyboard;
        this.context = context;
        this.webView = webView;
    }

    /**
     * Slides the view up from one view-height below to its resting place over 300 ms, e.g. a 600
     * px keypad starts 600 px lower; fillAfter keeps the final transform.
     */
    private void slideIn(View v) {
        v.setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, v.getHeight(), 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        v.startAnimation(animation);
        v.setVisibility(View.VISIBLE);
        // The content view is hidden immediately rather than when the animation ends.
        contentView.setVisibility(View.GONE);
    }

    /**
     * Mirror of slideIn: moves the view down by its own height over 300 ms and restores the
     * content view at once.
     */
    private void slideOut(View v) {
        TranslateAnimation animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, v.getHeight());
        animation.setDuration(300);
        animation.setFillAfter(true);
        v.startAnimation(animation);
        v.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // Only a VISIBLE keypad is slid out, so a second call has no effect.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            this.slideOut(keyboardView);
        }
    }

    /**
     * Runs on every showKeyboard, so the listener and settings are reapplied each time; key
     * preview popups are switched off.
     */
    public void setupKeyboard(){
        if(keyboard == null){
            keyboard = new Keyboard(context, KeyboardResIds.keyboardLayoutId);
        }
        if(keyboardView != null){
            keyboardView.setKeyboard(keyboard);
            keyboardView.setEnabled(true);
            keyboardView.setPreviewEnabled(false);
            keyboardView.setVisibility(View.VISIBLE);
            keyboardView.setOnKeyboardActionListener(keyListener);
        }
    }

    // Forwards digit and delete keys to the web page; key code 2021 closes the keyboard
    private KeyboardView.OnKeyboardActionListener keyListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(final int primaryCode, int[] keyCodes) {
            // Keys are dropped unless both views exist and the keypad is VISIBLE, so nothing
            // reaches the page after hideKeyboard.
            if(webView != null
                    && keyboardView != null
                    && keyboardView.getVisibility() == View.VISIBLE){
                // Codes other than 2021, KEYCODE_DEL and 0x30 to 0x39 match no branch and are
                // ignored.
                if(primaryCode == 2021){
                    Log.d("===", "2021");
                    hideKeyboard();
                } else if(primaryCode == KeyEvent.KEYCODE_DEL){
                    // post queues the script on the WebView's UI thread; delete is sent as the
                    // string '-1'.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('-1')");
                        }
                    });
                } else  if(primaryCode == 0x30){
                    // 0x30 to 0x39 are the character codes of '0' to '9', and each branch sends
                    // its digit as a quoted string, e.g. 0x35 sends '5'.
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('0')");
                        }
                    });
                }else if(primaryCode == 0x31){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('1')");
                        }
                    });
                }
                else if(primaryCode == 0x32){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('2')");
                        }
                    });
                }
                else if(primaryCode == 0x33){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('3')");
                        }
                    });
                }
                else if(primaryCode == 0x34){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('4')");
                        }
                    });
                }
                else if(primaryCode == 0x35){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('5')");
                        }
                    });
                }
                else if(primaryCode == 0x36){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('6')");
                        }
                    });
                }
                else if(primaryCode == 0x37){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('7')");
                        }
                    });
                }
                else if(primaryCode == 0x38){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('8')");
                        }
                    });
                }
                else if(primaryCode == 0x39){
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:window.onShowKeyBoardFromNative('9')");
                        }
                    });
                }
            }
        }
        // Press and release are only logged under tag '==='; text and swipe callbacks are empty,
        // so input arrives only through onKey.
        @Override
        public void onPress(int i) {
            Log.d("===", "onPress");
        }

        @Override
        public void onRelease(int i) {
            Log.d("===", "onRelease");
        }

        @Override
        public void onText(CharSequence charSequence) {

        }

        @Override
        public void swipeLeft() {

        }

        @Override
        public void swipeRight() {

        }

        @Override
        public void swipeDown() {

        }

        @Override
        public void swipeUp() {

        }
    };

    /**
     * Only a GONE keypad is shown; one that is VISIBLE or INVISIBLE is left untouched.
     */
    public void showKeyboard() {
        if (keyboardView.getVisibility() == View.GONE) {
            this.setupKeyboard();
            slideIn(keyboardView);
        }
    }
}
