package com.wellatro.qiyuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.wellatro.qiyuan.R;

/**
 * The rounded background of RoundTextView and RoundLinearLayout: a fill colour, a corner radius
 * and an outline, read from the rv_* attributes of the layout. Each setter redraws it. A view
 * with no rv_* attribute keeps its own background until a setter is called.
 */
public class RoundViewDelegate {

    private final View view;
    private int backgroundColor;
    private int cornerRadius;
    private int strokeColor;
    private int strokeWidth;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, 0);
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        boolean styled = ta.getIndexCount() > 0;
        ta.recycle();
        if (styled) update();
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        update();
    }

    /**
     * Outline width in dp; 0 draws none.
     */
    public void setStrokeWidth(int dp) {
        strokeWidth = (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
        update();
    }

    private void update() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        view.setBackground(drawable);
    }
}
