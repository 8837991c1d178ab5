package com.wellatro.qiyuan.view.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;

/**
 * Transparent layer over the preview. A touch (in window coordinates) becomes a focus and
 * metering area of the camera, auto-focus starts there, and a rectangle marks it until cleared.
 * It takes no touches itself, so they reach the activity.
 */
@SuppressWarnings("deprecation")
public class OverCameraView extends View {

    public static final int FOCUS_SIZE = 200;
    public RectF touchFocusRect;
    public boolean focusing;
    public Paint paint;

    public OverCameraView(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#F5A700"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setTouchFocusRect(Camera camera, Camera.AutoFocusCallback callback, float x, float y) {
        int[] location = new int[2];
        getLocationInWindow(location);
        float vx = x - location[0];
        float vy = y - location[1];
        float half = FOCUS_SIZE / 2f;
        touchFocusRect = new RectF(vx - half, vy - half, vx + half, vy + half);
        // Camera areas run from -1000 to 1000 in sensor space, which the portrait preview shows
        // turned by 90 degrees: view y runs along sensor x, view x against sensor y.
        int cx = clamp((int) (vy / Math.max(getHeight(), 1) * 2000 - 1000));
        int cy = clamp((int) (1000 - vx / Math.max(getWidth(), 1) * 2000));
        Rect area = new Rect(clamp(cx - 100), clamp(cy - 100), clamp(cx + 100), clamp(cy + 100));
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            }
            camera.setParameters(parameters);
            camera.autoFocus(callback);
            setFocusing(true);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        invalidate();
    }

    private static int clamp(int v) {
        return Math.max(-1000, Math.min(1000, v));
    }

    public void setFocusing(boolean focusing) {
        this.focusing = focusing;
    }

    public void clearTouchFocusRect() {
        touchFocusRect = null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touchFocusRect != null) {
            canvas.drawRect(touchFocusRect, paint);
        }
    }
}
