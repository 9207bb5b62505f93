/*
 * Draws its child views with rounded corners. Each draw paints the children into an offscreen
 * bitmap, then clears the corner areas using a cached alpha mask. The result is copied to the real
 * canvas. The mask is sized to the canvas and uses a radius of 10 dp.
 */
package com.solvevia.vietidsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class RoundedCornerLayout extends RelativeLayout {

    private float cornerRadius;
    private Paint bitmapPaint;
    private Paint maskPaint;

    private Bitmap maskBitmap;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Builds the mask by filling the whole bitmap opaque and then clearing a rounded rectangle
     * inside it. Only the four corner areas outside the curve stay opaque, and those are the areas
     * that draw later erases.
     */
    private Bitmap createMask(int width, int height)
    {
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(0xFFFFFFFF);
        canvas.drawRect(0, 0, width, height, fillPaint);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius,cornerRadius, fillPaint);

        return mask;
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Converts 10 dp to pixels for the current display, so a device with density 2.0 gets a 20
        // px radius.
        cornerRadius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A CLEAR transfer mode makes drawing the mask erase the destination wherever the mask is
        // opaque, instead of painting over it.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Without this a ViewGroup is flagged to skip drawing, and the framework calls
        // dispatchDraw directly, so the draw override below would never run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {

        // The children are drawn offscreen first so that the corner erase touches only this
        // layout's pixels and not whatever lies beneath it on the real canvas.
        Bitmap offscreenBitmap = Bitmap.createBitmap(
                canvas.getWidth(),
                canvas.getHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas offscreenCanvas = new Canvas(offscreenBitmap);
        super.draw(offscreenCanvas);

        // The mask is built at the first canvas size and rebuilt when that size changes.
        if (maskBitmap == null || maskBitmap.getWidth() != canvas.getWidth()
                || maskBitmap.getHeight() != canvas.getHeight()) {
            maskBitmap = createMask(canvas.getWidth(), canvas.getHeight());
        }

        offscreenCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint);

        // Draw the masked bitmap to the real canvas
        canvas.drawBitmap(offscreenBitmap, 0, 0, bitmapPaint);

    }
}
