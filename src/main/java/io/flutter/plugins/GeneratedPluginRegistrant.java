package io.flutter.plugins;

import app.secure.SecurePlugin;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's plugin registrant, called by the Flutter embedding's default registration.
 */
public final class GeneratedPluginRegistrant {

    public static void registerWith(FlutterEngine flutterEngine) {
        // Only SecurePlugin is added here. The stub FlutterActivity calls this method by
        // reflection.
        flutterEngine.getPlugins().add(new SecurePlugin());
    }
}
