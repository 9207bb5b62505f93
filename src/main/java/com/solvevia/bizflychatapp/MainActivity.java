/*
 * Hooks two plugin objects into the Flutter engine once it is configured. One gets only the
 * engine's binary messenger and the other gets the whole engine, and both get this activity.
 */
package com.solvevia.bizflychatapp;

import android.util.Log;

import app.vietid.flutter.VietIdPlugin;
import app.bridge.plugin.view.VietIdViewPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public final class MainActivity extends FlutterActivity {

    private final String TAG = MainActivity.class.getSimpleName();

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // The superclass call runs first so the engine setup is done before the plugins are built.
        // Neither plugin object is kept in a field.
        super.configureFlutterEngine(flutterEngine);
        Log.d(TAG, TAG + " begin");
        Log.d(TAG, TAG + " create plugin channel only");
        new VietIdPlugin(flutterEngine.getDartExecutor().getBinaryMessenger(), this);
        // Case platform view:
        Log.d(TAG, TAG + " create plugin channel depend view");
        new VietIdViewPlugin(flutterEngine, this);
        Log.d(TAG, TAG + " end");
    }
}
