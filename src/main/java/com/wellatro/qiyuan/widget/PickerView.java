/*
 * State is dataList, the selected index, and offset, the pixel shift of the drawn wheel from rest.
 * While dragging, scrollBy adds each move to offset and turns every crossing of half an entry into
 * a one-step change of selected, keeping offset near the middle. On release, settle animates
 * offset back to zero and reports the selected text at once. onDraw lays out entries around
 * selected, shifted by offset. With looping on, indices wrap around; with it off, the selection
 * stops at either end.
 */
package com.wellatro.qiyuan.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings. The entry in the middle is the selected one; dragging moves the
 * wheel by whole entries, and when it settles the listener gets the selected text.
 */
public class PickerView extends View {

    public interface PickerSelectListener {
        void onPickerSelected(View rootView, String text);
    }

    /**
     * The height is split into five rows, and the middle row holds the selected entry.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final List<String> dataList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    /**
     * Positive when the wheel is dragged down, which moves earlier entries toward the middle.
     */
    private float offset;
    private float lastY;
    private boolean canScroll = true;
    private boolean canScrollLoop = true;
    private boolean canShowAnim = true;
    private PickerSelectListener listener;
    private ValueAnimator settleAnimator;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Copies the given entries and goes back to the first one; the listener is not called.
     */
    public void setDataList(List<String> list) {
        dataList.clear();
        dataList.addAll(list);
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setSelected(int index) {
        // An out-of-range index is ignored, which covers every index when the list is empty.
        if (index >= 0 && index < dataList.size()) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(PickerSelectListener listener) {
        this.listener = listener;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    public void setCanScrollLoop(boolean canScrollLoop) {
        this.canScrollLoop = canScrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /** A short fade and squeeze that marks a refilled wheel. */
    public void startAnim() {
        if (!canShowAnim) {
            return;
        }
        // Animates the view's own alpha and scaleY through their property names.
        ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("alpha", 1f, 0.3f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.3f, 1f)).setDuration(200).start();
    }

    /**
     * Stopping the settle animation and dropping the listener means a pending animation no longer
     * redraws and no later selection is reported.
     */
    public void release() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        clearAnimation();
        listener = null;
    }

    private float itemHeight() {
        return getHeight() / (float) VISIBLE_ITEMS;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is off or there is nothing to show, the touch gets the default View
        // handling.
        if (!canScroll || dataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Cancelling stops a running settle from overwriting offset, so the new drag
                // continues from where the wheel stands.
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move adds only the distance since the previous event.
                scrollBy(event.getY() - lastY);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
        }
        return true;
    }

    /** Moves the wheel by dy pixels; crossing half an entry steps the selection. */
    private void scrollBy(float dy) {
        // Before layout the height is zero, and the half-row tests below would then step without
        // end.
        if (itemHeight() <= 0) {
            return;
        }
        offset += dy;
        float half = itemHeight() / 2;
        // Example with row height 40: half is 20, and dragging offset from 0 to 50 steps selected
        // back by one and leaves offset 10.
        while (offset > half && (canScrollLoop || selected > 0)) {
            // Adding size before the modulo keeps the result non-negative: selected 0 with 5
            // entries gives (0 - 1 + 5) % 5 = 4.
            selected = (selected - 1 + dataList.size()) % dataList.size();
            offset -= itemHeight();
        }
        while (offset < -half && (canScrollLoop || selected < dataList.size() - 1)) {
            selected = (selected + 1) % dataList.size();
            offset += itemHeight();
        }
        if (!canScrollLoop) {
            // At an end without looping the step loops stop, so this clamp keeps the wheel from
            // moving more than half a row past the first or last entry.
            offset = Math.max(Math.min(offset, half), -half);
        }
        invalidate();
    }

    private void settle() {
        // The animation starts from the current offset. Because selected is already final, the
        // listener is called at the start of the animation, not at its end.
        settleAnimator = ValueAnimator.ofFloat(offset, 0f).setDuration(150);
        settleAnimator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        settleAnimator.start();
        if (listener != null) {
            listener.onPickerSelected(this, dataList.get(selected));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dataList.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        int size = dataList.size();
        // With five rows this runs i from -3 to 3: one extra entry on each side, so entries
        // sliding in at the edges are drawn while offset is non-zero.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = selected + i;
            if (canScrollLoop) {
                // The double modulo keeps negative indices valid: with 5 entries, -1 becomes ((-1
                // % 5) + 5) % 5 = 4.
                index = ((index % size) + size) % size;
            } else if (index < 0 || index >= size) {
                continue;
            }
            float y = centerY + i * h + offset;
            // Entries shrink and fade with their distance from the middle.
            float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
            // At the middle scale is 1 and the text is 0.55 of a row high; at half the view's
            // height from the middle scale is 0 and the text is 0.35 of a row.
            paint.setTextSize(h * (0.35f + 0.2f * scale));
            paint.setColor(i == 0 ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            // Set after setColor, which would otherwise replace the alpha. The result is 255 at
            // the middle and 80 at the edge.
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(dataList.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
