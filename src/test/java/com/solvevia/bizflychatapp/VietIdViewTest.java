/*
 * Renders the "vietid_view" platform view into a 200 by 120 bitmap and checks that its corner
 * pixel is transparent while its centre shows the background color set by the plugin.
 */
package com.solvevia.bizflychatapp;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes drawing produce real pixels, which the pixel assertions need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VietIdViewTest {

    @Test
    public void platformViewClipsItsCorners() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = activity.getFlutterEngine().getPlatformViewsController().getRegistry()
                .getFactory("vietid_view").create(activity, 1, null).getView();
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        // Measure and layout both have to run before draw, or the view has no size to paint.
        view.layout(0, 0, 200, 120);
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));

        assertEquals(0, Color.alpha(bitmap.getPixel(0, 0)));
        assertEquals(Color.rgb(0x15, 0x65, 0xC0), bitmap.getPixel(100, 60));
    }
}
