package com.wellatro.qiyuan.view;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.wellatro.qiyuan.R;

import java.util.regex.Pattern;

public class MusicLoadingView extends View {


    // 定时刷新界面
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();
            this.sendEmptyMessageDelayed(1, mTimePeriod);
        }
    };

    public Paint mPaint;
    /**
     * Kept as #RRGGBB; onDraw splices an alpha byte in after the '#'.
     */
    public String mColor;

    //循环周期，也是刷新界面的周期，默认5
    public int mTimePeriod = 5;
    //控件宽高
    public int mWidth, mHeight;
    //进度宽度、默认宽高
    public int mProgressWidth, mDefaultWidth, mDefaultHeight;
    //进度条最短宽度，也是初始宽度
    public int mMinProgressWidth;
    // Set by start() and cleared by stop(); a refresh that detaching stopped resumes on attach.
    public boolean mRunning;

    public MusicLoadingView(Context context) {
        this(context, null);
    }

    public MusicLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //init attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MusicLoadingView);
        // The defaults are 600, 1 and 100 px.
        String color = typedArray.getString(R.styleable.MusicLoadingView_progressColor);
        mDefaultWidth = (int) typedArray.getDimension(R.styleable.MusicLoadingView_loadingWidth, 600.0F);
        mDefaultHeight = (int) typedArray.getDimension(R.styleable.MusicLoadingView_loadingHeight, 1.0F);
        mMinProgressWidth = (int) typedArray.getDimension(R.styleable.MusicLoadingView_loadingMinWidth, 100.0F);
        mProgressWidth = mMinProgressWidth;
        // Only #RRGGBB is accepted; forms such as #AARRGGBB or "red" throw. onDraw relies on this
        // to build an eight-digit colour.
        String regExp = "^#[A-Fa-f0-9]{6}";
        Pattern p = Pattern.compile(regExp);
        if (color == null) {
            // default to grey
            mColor = "#808080";
        } else {
            if (p.matcher(color).matches()) {
                mColor = color;
            } else {
                throw new IllegalArgumentException("wrong color string type!");
            }
        }
        typedArray.recycle();

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

    }

    /**
     * 测量View的宽高
     *
     * @param measureSpec
     * @return
     */
    private int measureDimension(int measureSpec, boolean isWidth) {
        //specMode：UNSPECIFIED, EXACTLY and AT_MOST
        int specMode = MeasureSpec.getMode(measureSpec);
        //specSize：SpecSize
        int specSize = MeasureSpec.getSize(measureSpec);
        int resultValue;
        // For a width with the 600 default: UNSPECIFIED gives 600, EXACTLY 400 gives 400, AT_MOST
        // 400 gives 400 and AT_MOST 800 gives 600.
        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                resultValue = isWidth ? mDefaultWidth : mDefaultHeight;
                break;
            case MeasureSpec.EXACTLY:
                resultValue = specSize;
                break;
            case MeasureSpec.AT_MOST:
                resultValue = Math.min(isWidth ? mDefaultWidth : mDefaultHeight, specSize);
                break;
            default:
                resultValue = isWidth ? mDefaultWidth : mDefaultHeight;
        }
        return resultValue;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With width 600 and minimum 100, the bar takes 50 frames to reach full width before
        // snapping back.
        if (mProgressWidth < mWidth) {
            mProgressWidth += 10;
        } else {
            mProgressWidth = mMinProgressWidth;
        }

        // Alpha falls linearly as the bar widens. For example, width 600 and bar 300 give 255 -
        // 127 = 128.
        int alphaNum = 255 - mProgressWidth * 255 / mWidth <= 255 ? 255 - mProgressWidth * 255 / mWidth : 255;
        // The floor of 30 keeps the bar faintly visible and keeps the hex at two digits, so the
        // string below is always #AARRGGBB. For example, 128 becomes "80" and #808080 yields
        // #80808080.
        if (alphaNum < 30) {
            alphaNum = 30;
        }
        String alphaHex = Integer.toHexString(alphaNum);
        int currentColor = Color.parseColor("#" + alphaHex + mColor.substring(1, mColor.length()));
        mPaint.setColor(currentColor);
        // The line is centred horizontally at y = mHeight/2. Its thickness is the stroke width set
        // in onSizeChanged, the view height.
        canvas.drawLine((mWidth / 2) - mProgressWidth / 2, mHeight / 2, mWidth / 2 + mProgressWidth / 2, mHeight / 2, mPaint);
    }



    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super result is replaced by setMeasuredDimension using the attribute defaults.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(widthMeasureSpec, true);
        int height = measureDimension(heightMeasureSpec, false);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        // Throws if the view is narrower than the minimum progress width. A wider line than the
        // view restarts at the minimum on the next draw. The stroke spans the full view height.
        if (mWidth < mMinProgressWidth){
            throw new IllegalArgumentException("the progressWidth must less than mWidth");
        }else {
            mPaint.setStrokeWidth(h);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check stops a second chain from starting when a message is already
        // queued.
        if (mRunning && !mHandler.hasMessages(1)) {
            mHandler.sendEmptyMessageDelayed(1, mTimePeriod);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Otherwise the chain reposts for ever and keeps this view and its context alive.
        mHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * 设置刷新周期
     *
     * @param newValue 刷新周期
     */
    public void setTimePeriod(int newValue) {
        // Zero or negative periods are ignored and the old period is kept.
        if (newValue > 0) {
            mTimePeriod = newValue;
        }
    }

    public void start() {
        mRunning = true;
        mHandler.sendEmptyMessageDelayed(1, mTimePeriod);
    }

    public void stop() {
        mRunning = false;
        mHandler.removeMessages(1);
        // The reset and single redraw leave the stopped view showing the minimum-width bar.
        mProgressWidth = mMinProgressWidth;
        invalidate();
    }
}
