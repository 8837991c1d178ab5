/*
 * Linear layout manager whose smooth scrolls end with the target item centred in the visible area,
 * at a slower pace than a plain scroll to bring it into view. smoothScrollToPosition builds a
 * CenterSmoothScroller for each request, and that scroller overrides both how far to move and how
 * fast.
 */
package com.wellatro.qiyuan.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 说明：自定义布局类，实现recyclerview的滑动定位，使得点中的item保持在中间
 */
public class CenterLayoutManager extends LinearLayoutManager {

    public CenterLayoutManager(Context context) {
        super(context);
    }

    public CenterLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CenterLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {

        RecyclerView.SmoothScroller smoothScroller = new CenterLayoutManager.CenterSmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public static class CenterSmoothScroller extends LinearSmoothScroller {

        public CenterSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the offset that makes the two centres meet and ignores snapPreference.
            // Example: box 0..1000 and view 100..300 give 500 - 200 = 300, moving the view 300 px
            // toward the middle.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel. At 480 dpi this is about 0.21 ms, so a 1000 px scroll takes
            // about 208 ms; a larger result means a slower scroll.
            return 100f / displayMetrics.densityDpi;
        }
    }
}
