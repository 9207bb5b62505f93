/*
 * Flutter plugin that registers itself as the secure-window channel handler on engine attach and
 * creates one SecureWindowController, then unregisters and drops it on engine detach. Activity
 * lifecycle callbacks give the controller the current Activity or null. The two API calls delegate
 * to the controller, so they throw NoActivityException while no Activity is attached.
 */
package app.secure;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class SecurePlugin implements
        FlutterPlugin,
        Messages.SecureApi,
        ActivityAware {
    private SecureWindowController controller;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        SecureApiChannel.setup(flutterPluginBinding.getBinaryMessenger(), this);
        controller = new SecureWindowController();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        SecureApiChannel.setup(binding.getBinaryMessenger(), null);
        controller = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
        // First attach and config-change reattach share one path; before engine attach the
        // controller is null and the Activity is not stored.
        onReattachedToActivityForConfigChanges(activityPluginBinding);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        if (controller != null) {
            controller.setActivity(binding.getActivity());
        }
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public void onDetachedFromActivity() {
        if (controller != null) {
            controller.setActivity(null);
        }
    }

    @Override
    public Messages.SecureStatus getSecure() throws NoActivityException {
        return controller.getSecure();
    }

    @Override
    public void applySecure(Messages.SecureRequest arg) throws NoActivityException {
        // A null controller or argument is reported as NullPointerException, not
        // NoActivityException.
        if (controller == null || arg == null) {
            throw new NullPointerException();
        }
        controller.applySecure(arg);
    }
}
