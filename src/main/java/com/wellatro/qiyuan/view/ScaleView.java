package com.wellatro.qiyuan.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.network2.ScreenArea;

public class ScaleView extends LinearLayout {
    public int mCenterX;


    public ScaleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ScaleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleView(Context context) {
        super(context);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        canvas.save();
        //计算bannerItemView距离recycleview中心点的距离
        int width = getRight() - getLeft();
        int cx = getLeft() + (width / 2);
        int offset = Math.abs(mCenterX - cx);
        float scale;
        if (offset > width) { //item完全不在父布局的中心位置
            scale = 0.8f;
        } else {
            // For example, width 200 and offset 100 give ratio 0.5 and scale 0.9.
            float ratio = (offset * 1.0f) / (width * 1.0f);
            scale = 1 - ratio * 0.2f;
        }
        // setScale overwrites the copied matrix, so only the scale about the view centre is
        // concatenated onto the canvas.
        Matrix matrix = canvas.getMatrix();
        matrix.setScale(scale, scale, width / 2.0f, (getBottom() - getTop()) / 2.0f);
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public void setCenterX(int centerX){
        this.mCenterX = centerX;
        // Zero means half the screen width from ScreenArea; until setCenterX is called, mCenterX
        // stays 0.
        if (mCenterX == 0){
            mCenterX = ScreenArea.getScreenWidth(getContext())/2;
        }
    }

}
