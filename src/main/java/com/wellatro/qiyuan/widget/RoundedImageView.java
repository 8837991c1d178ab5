package com.wellatro.qiyuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellatro.qiyuan.R;

/**
 * An ImageView whose picture has rounded corners. The picture is clipped inside the padding, so a
 * background shown in the padding (such as a shadow) is left whole. A radius of half the shorter
 * side or more gives a circle.
 */
public class RoundedImageView extends ImageView {

    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private float cornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        cornerRadius = ta.getDimension(R.styleable.RoundedImageView_riv_cornerRadius, 0);
        ta.recycle();
    }

    /**
     * Takes the radius from a dimen resource, e.g. R.dimen.dp_5.
     */
    public void setCornerRadius(int dimenResId) {
        cornerRadius = getResources().getDimension(dimenResId);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        float radius = Math.min(cornerRadius, Math.min(rect.width(), rect.height()) / 2);
        clip.reset();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
