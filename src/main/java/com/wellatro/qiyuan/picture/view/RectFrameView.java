/*
 * A crop-frame overlay that dims the whole view, clears a centred rectangle and outlines it in
 * frameColor. onSizeChanged sizes the rectangle and builds both paths around the origin, and
 * onDraw translates to the view centre before drawing them. The FrameInfo getters report the same
 * rectangle in view coordinates, for use by fit and crop code.
 */
package com.wellatro.qiyuan.picture.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import app.picture.frame.FrameInfo;

public class RectFrameView extends View implements FrameInfo {
    public int frameColor;
    public float frameWidth;
    public float frameHeight;
    public float frameScale;
    public float viewWidth;
    public float viewHeight;
    public Paint paint;
    public Path outerPath;
    public Path framePath;
    public PorterDuffXfermode clearMode;
    public float strokeWidth;

    public RectFrameView(Context context) {
        this(context, null);
    }

    public RectFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public void init() {
        this.clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outerPath = new Path();
        this.framePath = new Path();
        this.strokeWidth = 5.0F;
        this.frameScale = 1.0F;
        this.frameColor = Color.parseColor("#F5A700");
        // A software layer gives the view its own offscreen buffer, so the CLEAR draw erases only
        // this view's dim layer inside the frame and whatever lies beneath shows through.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.translate(this.viewWidth / 2.0F, this.viewHeight / 2.0F);
        this.paint.setColor(Color.parseColor("#333333"));
        this.paint.setAlpha(170);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(this.outerPath, this.paint);
        // Drawing framePath with CLEAR after the dim fill punches out the frame. The xfermode is
        // reset before the outline so the stroke paints normally.
        this.paint.setXfermode(this.clearMode);
        canvas.drawPath(this.framePath, this.paint);
        this.paint.setXfermode(null);
        this.paint.setColor(this.frameColor);
        this.paint.setAlpha(255);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeWidth(this.strokeWidth);
        canvas.drawPath(this.framePath, this.paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = (float) w;
        this.viewHeight = (float) h;
        // Integer division happens before the multiply: for 1080x1920, 1080 / 5 * 4 = 864, and
        // frameScale 1 makes an 864x864 square.
        this.frameWidth = (float) ((w > h ? h : w) / 5 * 4);
        this.frameHeight = this.frameWidth / this.frameScale;
        // The paths are rebuilt, so a new size leaves no frame of the old one.
        this.outerPath.reset();
        this.framePath.reset();
        this.outerPath.addRect(-w / 2, -h / 2, w / 2, h / 2, Path.Direction.CW);
        this.framePath.addRect(-this.frameWidth / 2.0F, -this.frameHeight / 2.0F, this.frameWidth / 2.0F, this.frameHeight / 2.0F, Path.Direction.CW);
    }

    @Override
    public PointF getFramePosition() {
        // The paths are centred at the origin, but this returns view coordinates: for 1080x1920
        // with an 864 frame, x = 108 and y = 528.
        float y = (this.viewHeight - this.frameHeight) / 2.0F;
        float x = (this.viewWidth - this.frameWidth) / 2.0F;
        return new PointF(x, y);
    }

    @Override
    public float getFrameWidth() {
        return this.frameWidth;
    }

    @Override
    public float getFrameHeight() {
        return this.frameHeight;
    }

    @Override
    public float getFrameScale() {
        return this.frameScale;
    }
}
