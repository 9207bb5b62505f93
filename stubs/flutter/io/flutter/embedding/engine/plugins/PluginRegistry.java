/*
 * Stand-in for the Flutter engine's Android embedding (no registry here serves it): no Dart VM and
 * no rendering, only what this project calls and what a run needs to play the Dart side.
 */
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;

/** Holds the engine's plugins and hands them the engine and the host activity. */
public class PluginRegistry {
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding binding;
    private boolean detachedForConfigChanges;

    public PluginRegistry(BinaryMessenger binaryMessenger) {
        binding = new FlutterPlugin.FlutterPluginBinding(binaryMessenger);
    }

    public void add(FlutterPlugin plugin) {
        // A second plugin of the same class is added again; Flutter skips it.
        plugins.add(plugin);
        // An attached activity is not passed on, unlike Flutter.
        plugin.onAttachedToEngine(binding);
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }

    /** After a config-change detach, plugins are reattached rather than attached. */
    public void attachToActivity(Activity activity) {
        ActivityPluginBinding activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                if (detachedForConfigChanges) {
                    ((ActivityAware) plugin).onReattachedToActivityForConfigChanges(activityBinding);
                } else {
                    ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
                }
            }
        }
        detachedForConfigChanges = false;
    }

    public void detachFromActivityForConfigChanges() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
            }
        }
        detachedForConfigChanges = true;
    }

    public void detachFromActivity() {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
        }
    }
}
