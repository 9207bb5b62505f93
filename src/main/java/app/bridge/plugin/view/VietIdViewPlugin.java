/*
 * Registers a factory on the engine's platform-view registry so that Dart can embed a native view
 * by the type name "vietid_view". Each create call builds a fresh RoundedCornerLayout with a fixed
 * background color and wraps it in a PlatformView that hands back that same layout every time.
 */
package app.bridge.plugin.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.solvevia.vietidsdk.RoundedCornerLayout;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Registers the "vietid_view" platform view: a RoundedCornerLayout built on the host activity.
 */
public class VietIdViewPlugin {

    public VietIdViewPlugin(FlutterEngine flutterEngine, final Activity activity) {
        flutterEngine.getPlatformViewsController().getRegistry().registerViewFactory("vietid_view",
                new PlatformViewFactory(new StandardMessageCodec()) {
                    @Override
                    public PlatformView create(Context context, int viewId, Object args) {
                        // Built on the captured host activity rather than the context passed to
                        // create; viewId and args are not read, so every view created here is the
                        // same.
                        final RoundedCornerLayout layout = new RoundedCornerLayout(activity, null);
                        layout.setBackgroundColor(Color.rgb(0x15, 0x65, 0xC0));
                        return new PlatformView() {
                            @Override
                            public View getView() {
                                return layout;
                            }

                            @Override
                            public void dispose() {
                            }
                        };
                    }
                });
    }
}
