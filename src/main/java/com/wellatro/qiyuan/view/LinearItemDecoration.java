package com.wellatro.qiyuan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.qiyuan.R;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    public Context mContext;
    public Paint mPaint;
    /**
     * Thickness in pixels of the gap before each item after the first; the int casts in
     * getItemOffsets truncate any fraction.
     */
    public float mDividerHeight = 1;
    /**
     * Inset at both ends of each painted bar, across the scroll direction; it does not change the
     * offsets.
     */
    public float margin = 0;
    public LinearLayoutManager layoutManager;
    public boolean mAddStart,mAddEnd;
    public float startMargin ;
    public float endMargin ;


    /**
     * Constructors without colorRes paint with R.color.transparent.
     */
    public LinearItemDecoration(Context context, float dividerHeight) {
        init(context, dividerHeight, R.color.transparent, 0, false, -1, false, -1);
    }

    public LinearItemDecoration(Context context, float dividerHeight, int colorRes) {
        init(context, dividerHeight, colorRes, 0, false, -1, false, -1);
    }

    public LinearItemDecoration(Context context, float dividerHeight, boolean add_start, boolean add_end) {
        init(context, dividerHeight, R.color.transparent, 0, add_start, -1, add_end, -1);
    }

    /**
     * Constructors that take startMargin and endMargin also turn on both edge gaps.
     */
    public LinearItemDecoration(Context context, float dividerHeight, float startMargin, float endMargin) {
        init(context, dividerHeight, R.color.transparent, 0, true, startMargin, true, endMargin);
    }

    public LinearItemDecoration(Context context, float dividerHeight, int colorRes, float startMargin,float endMargin) {
        init(context, dividerHeight, colorRes, 0, true, startMargin, true, endMargin);
    }

    public LinearItemDecoration(Context context, float dividerHeight, int colorRes, boolean add_start, boolean add_end) {
        init(context, dividerHeight, colorRes, 0, add_start, -1, add_end, -1);
    }

    public LinearItemDecoration(Context context, float dividerHeight, int colorRes, float margin) {
        init(context, dividerHeight, colorRes, margin, false, -1, false, -1);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Stored for onDraw. A layout manager that is not a LinearLayoutManager makes this cast
        // throw ClassCastException.
        layoutManager = ((LinearLayoutManager) parent.getLayoutManager());


        if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            // In horizontal lists the leading side is the left. The first item gets startMargin
            // only when mAddStart is set; otherwise its left stays as super left it.
            if (parent.getChildAdapterPosition(view) == 0) {
                if (mAddStart) {
                    outRect.left = (int) this.startMargin;
                }
            } else {
                outRect.left = (int) mDividerHeight;
            }
            // The last item is found by comparing its adapter position with the state's item
            // count.
            if (mAddEnd && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.right = (int) this.endMargin;
            }
        } else if (RecyclerView.VERTICAL == layoutManager.getOrientation()) {
            if (parent.getChildAdapterPosition(view) == 0) {
                if (mAddStart) {
                    outRect.top = (int) this.startMargin;
                }
            } else {
                outRect.top = (int) mDividerHeight;
            }
            if (mAddEnd && parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                outRect.bottom = (int) this.endMargin;
            }
        }


    }

    //init data
    public void init(Context context, float dividerHeight, int colorRes, float margin, boolean add_start, float startMargin, boolean add_end, float endMargin) {
        this.mContext = context;
        this.mAddStart = add_start;
        // For example, dividerHeight 2 with startMargin -1 gives startMargin 2; any other value,
        // including 0, is kept as given.
        this.startMargin = startMargin == -1?dividerHeight:startMargin;
        this.mAddEnd = add_end;
        this.endMargin = endMargin ==-1 ? dividerHeight:endMargin;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        // colorRes is a colour resource id, resolved to a colour once here.
        mPaint.setColor(context.getResources().getColor(colorRes));
        mDividerHeight = dividerHeight;
        this.margin = margin;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);


        int childCount = state.getItemCount();//子 adapter总数量

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // Skips children with a negative adapter position, and skips the first item when no
            // start gap was reserved for it.
            if (!mAddStart && position == 0 || position < 0) {
                continue;
            }
            if (layoutManager.getOrientation() == RecyclerView.HORIZONTAL) {// 控件横行布局
                // Here `top` holds the upper y and `bottom` the lower y of the vertical bar,
                // matching drawRect's argument order.
                float top = parent.getPaddingTop() + margin;
                float bottom = parent.getHeight() - parent.getPaddingBottom()-margin;
                // The bar runs from startMargin or mDividerHeight left of the child up to its left
                // edge, matching the offset reserved in getItemOffsets.
                float left = child.getLeft() - (position == 0 ? startMargin : mDividerHeight);
                c.drawRect(left, top, child.getLeft(), bottom, mPaint);
                // Fills the endMargin space added to the right of the last item.
                if (mAddEnd && position == childCount - 1) {
                    c.drawRect(child.getRight(), top, child.getRight() + endMargin, bottom, mPaint);
                }
            } else if (RecyclerView.VERTICAL == layoutManager.getOrientation()) {
                // Vertical counterpart: the bar sits above the child and spans from padding start
                // to width minus padding end, inset by margin on both sides.
                float top = child.getTop() - (position == 0 ? startMargin : mDividerHeight);
                float left = parent.getPaddingStart() + margin;
                float bottom = child.getTop();
                float right = parent.getWidth()- parent.getPaddingEnd() - margin;
                c.drawRect(left, top, right, bottom, mPaint);
                if (mAddEnd && position == childCount - 1) {
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + endMargin, mPaint);
                }
            }
        }
    }
}
