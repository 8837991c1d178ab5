/*
 * Lays out a list of image beans as rounded thumbnails in rows that wrap, with each tile sized so
 * two fit on a row. With an odd count, the first tile is a wider one. The constructor derives all
 * sizes from the screen width, and setData rebuilds the children. onMeasure and onLayout run the
 * same left-to-right wrapping walk: one works out the total height, the other places each child. A
 * tap passes the tapped bean to an optional listener.
 */
package com.wellatro.qiyuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.aop.SingleClick;
import app.network2.ScreenArea;
import app.network2.image.ImageLoader;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.ImgBean;

import java.util.List;

public class HomeFlowLayout extends ViewGroup {
    public Context context;
    public int verticalSpacing;
    public int horizontalSpacing;
    public int itemWidth;
    public int largeItemWidth;
    public int itemHeight;
    public int largeItemHeight;
    public OnViewClickListener viewClickListener;

    public HomeFlowLayout(Context context) {
        this(context, null);
    }

    public HomeFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.verticalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_7);
        this.horizontalSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dp_4);
        // Half of the screen width minus the dp_52 dimension; with a 1080px screen and dp_52 at
        // 156px, that gives (1080 - 156) / 2 = 462.
        this.itemWidth = (ScreenArea.getScreenWidth(this.context) - context.getResources().getDimensionPixelSize(R.dimen.dp_52)) / 2;
        // Keeps a 158:98 width to height ratio, multiplying before dividing to keep precision: 462
        // * 98 / 158 = 286.
        this.itemHeight = this.itemWidth * 98 / 158;
        // A wide tile takes the screen width minus the dp_48 dimension: 1080 - 144 = 936, giving a
        // height of 936 * 98 / 158 = 580.
        this.largeItemWidth = ScreenArea.getScreenWidth(this.context) - context.getResources().getDimensionPixelSize(R.dimen.dp_48);
        this.largeItemHeight = this.largeItemWidth * 98 / 158;
    }

    public void setData(List<ImgBean> items) {
        this.removeAllViews();
        // With an odd count the first image spans the full row
        boolean firstSpansRow = items.size() % 2 == 1;

        for (int i = 0; i < items.size(); ++i) {
            // Only index 0 can be wide, so five images give one wide tile followed by four normal
            // ones.
            this.addView(this.createImageView(items.get(i), firstSpansRow && i == 0));
        }

    }

    private View createImageView(final ImgBean img, boolean isLargeItem) {
        RoundedImageView imageView = new RoundedImageView(this.context);
        // Fixed pixel sizes here become EXACTLY child measure specs in onMeasure, so each tile
        // measures at exactly this size.
        android.view.ViewGroup.LayoutParams layoutParams = new android.view.ViewGroup.LayoutParams(isLargeItem ? this.largeItemWidth : this.itemWidth, isLargeItem ? this.largeItemHeight : this.itemHeight);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setCornerRadius(R.dimen.dp_5);
        imageView.setPadding(this.context.getResources().getDimensionPixelSize(R.dimen.dp_0_5), this.context.getResources().getDimensionPixelSize(R.dimen.dp_0_5), this.context.getResources().getDimensionPixelSize(R.dimen.dp_3), this.context.getResources().getDimensionPixelSize(R.dimen.dp_3));
        imageView.setBackgroundResource(R.drawable.shadow_r5_ffffff_bg);

        ImageLoader.getInstance().display(context, img.getThumb(), imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                if (HomeFlowLayout.this.viewClickListener != null) {
                    HomeFlowLayout.this.viewClickListener.onImageClick(img);
                }
            }
        });
        return imageView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap test compares against this width minus the end padding.
        int fWidth = r - l;
        int paddingLeft = this.getPaddingStart();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingEnd();
        int curLeft = paddingLeft;
        int curTop = paddingTop;
        int lineHeight = 0;

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            // Gone children take no space and shift nothing.
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // The max is taken before the wrap test, so a row is closed using the taller of
                // its own height and the incoming child's; a 580px wide tile followed by a 286px
                // tile moves down 580 plus verticalSpacing.
                lineHeight = Math.max(childHeight, lineHeight);
                if (curLeft + childWidth + paddingRight > fWidth) {
                    curLeft = paddingLeft;
                    curTop += this.verticalSpacing + lineHeight;
                    lineHeight = childHeight;
                }

                child.layout(curLeft, curTop, curLeft + childWidth, curTop + childHeight);
                // Spacing follows every child, but the wrap test never counts it for the child
                // being placed.
                curLeft += childWidth + this.horizontalSpacing;
            }
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize with 0 gives the spec size only under EXACTLY; under AT_MOST or UNSPECIFIED
        // the width is 0, so this view needs a fixed or exact match_parent width.
        int fWidth = resolveSize(0, widthMeasureSpec);
        int paddingLeft = this.getPaddingStart();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingEnd();
        int paddingBottom = this.getPaddingBottom();
        int curLeft = paddingLeft;
        int curTop = paddingTop;
        int lineHeight = 0;

        for (int i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            android.view.ViewGroup.LayoutParams params = child.getLayoutParams();
            int childWidthSpec = getChildMeasureSpec(widthMeasureSpec, paddingLeft + paddingRight, params.width);
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, params.height);
            child.measure(childWidthSpec, childHeightSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            lineHeight = Math.max(childHeight, lineHeight);
            // Same wrap rule as onLayout, so the height worked out here matches where the children
            // are placed.
            if (curLeft + childWidth + paddingRight > fWidth) {
                curLeft = paddingLeft;
                curTop += this.verticalSpacing + lineHeight;
                lineHeight = childHeight;
            }

            curLeft += childWidth + this.horizontalSpacing;
        }

        // Top of the last row plus its tallest child plus bottom padding; with no children this is
        // just the vertical padding, and with the three-tile example it is top padding + 580 +
        // verticalSpacing + 286 + bottom padding.
        int totalHeight = curTop + lineHeight + paddingBottom;
        // The content height is clamped by the parent's height spec, while the width stays as
        // resolved above.
        this.setMeasuredDimension(fWidth, resolveSize(totalHeight, heightMeasureSpec));
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }

    public interface OnViewClickListener {
        void onImageClick(ImgBean img);
    }
}
