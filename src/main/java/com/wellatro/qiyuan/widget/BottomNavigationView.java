/*
 * Builds a bottom bar of equally weighted tabs from a list of beans. Each tab is a FrameLayout
 * that holds an icon, a label and a small hint badge, in that child order. setItems rebuilds all
 * tabs and records the selected index; setData does the same with index 0 selected. A tap reports
 * the position to the listener, then restyles only the old and new tab in place. setHintVisible
 * and updateItemState find views by fixed child indices, so they depend on the layout
 * createItemView builds and on items having been set first.
 */
package com.wellatro.qiyuan.widget;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.aop.SingleClick;
import app.network2.DensityUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.BottomNavigationBean;

import java.util.List;

public class BottomNavigationView extends LinearLayout {
    /**
     * Set by setItems; its order matches the order of the child views, so a list index is also a
     * child index.
     */
    public List<BottomNavigationBean> items;
    public int iconHeight;
    public int iconTextSpacing;
    public float textSize;
    public int selectedColor;
    public int unselectedColor;
    /**
     * Side of the square badge in pixels; half of it also becomes the icon's top margin, leaving
     * room for the badge above the icon.
     */
    public int hintSize;
    public int hintIconResId;
    /**
     * Highlighted tab; written only by setItems and by a tap on a different tab, and
     * un-highlighted by the next such tap.
     */
    public int selectedIndex;
    public BottomNavigationView.OnItemClickListener clickListener;

    public BottomNavigationView(Context context) {
        this(context, null);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(attrs);
    }

    public void setData(List<BottomNavigationBean> items) {
        this.setItems(items, 0);
    }

    public void setHintVisible(int position, boolean visible) {
        // Negative positions clamp to the first tab; with four tabs, -2 targets tab 0 and 7
        // targets tab 3.
        if (position < 0) {
            position = 0;
        }
        // Positions past the end fall back to the last item
        LinearLayout itemView = (LinearLayout) this.getChildAt(position >= this.getChildCount() ? this.getChildCount() - 1 : position);
        FrameLayout container = (FrameLayout) itemView.getChildAt(0);
        // Index 2 is the badge, the third view createItemView adds to the container, after the
        // icon and the label.
        ImageView hint = (ImageView) container.getChildAt(2);
        hint.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Builds one tab; selectedPosition only decides its starting icon and label colour, and
     * position is captured for the click handler.
     */
    private View createItemView(final int position, int selectedPosition) {
        final BottomNavigationBean item = this.items.get(position);
        LinearLayout itemView = new LinearLayout(this.getContext());
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Weight 1 on every tab shares the bar's spare width equally among them.
        layoutParams.weight = 1.0F;
        itemView.setLayoutParams(layoutParams);
        itemView.setGravity(Gravity.CENTER);
        FrameLayout container = new FrameLayout(this.getContext());
        ImageView icon = new ImageView(this.getContext());
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, this.iconHeight);
        iconLp.topMargin = this.hintSize / 2;
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        icon.setLayoutParams(iconLp);
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        icon.setImageResource(position == selectedPosition ? item.getIconSelectResId() : item.getIconUnSelectResId());
        container.addView(icon);
        TextView text = new TextView(this.getContext());
        FrameLayout.LayoutParams textLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The label is offset from the container top by iconHeight plus iconTextSpacing, without
        // the icon's hintSize / 2 shift.
        textLp.topMargin = this.iconHeight + this.iconTextSpacing;
        textLp.gravity = Gravity.CENTER_HORIZONTAL;
        text.setLayoutParams(textLp);
        // textSize is already in pixels from getDimension, so it is applied as pixels and not
        // scaled again.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
        text.setTextColor(position == selectedPosition ? this.selectedColor : this.unselectedColor);
        text.setText(item.getTextResId());
        container.addView(text);
        ImageView hint = new ImageView(this.getContext());
        FrameLayout.LayoutParams hintLp = new FrameLayout.LayoutParams(this.hintSize, this.hintSize);
        // RIGHT gravity with no margins puts the badge in the container's top-right corner, over
        // the space kept by the icon's top margin.
        hintLp.gravity = Gravity.RIGHT;
        hint.setLayoutParams(hintLp);
        hint.setVisibility(item.isShowHint() ? VISIBLE : GONE);
        hint.setImageResource(this.hintIconResId);
        container.addView(hint);
        itemView.addView(container);
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            @SingleClick
            public void onClick(View v) {
                // The listener hears every tap, including a repeat tap on the tab already
                // selected, and hears it before the highlight moves.
                if (BottomNavigationView.this.clickListener != null) {
                    BottomNavigationView.this.clickListener.onTabClick(position);
                }

                // A repeat tap changes nothing; otherwise only the two affected tabs are restyled,
                // not rebuilt.
                if (position != BottomNavigationView.this.selectedIndex) {
                    BottomNavigationView.this.updateItemState(BottomNavigationView.this.selectedIndex, false);
                    BottomNavigationView.this.updateItemState(position, true);
                    BottomNavigationView.this.selectedIndex = position;
                }
            }
        });
        return itemView;
    }

    /**
     * Reads child 0 as the icon and child 1 as the label; position must be a valid index into both
     * items and the child views.
     */
    private void updateItemState(int position, boolean select) {
        BottomNavigationBean item = this.items.get(position);
        LinearLayout itemView = (LinearLayout) this.getChildAt(position);
        FrameLayout container = (FrameLayout) itemView.getChildAt(0);
        ImageView icon = (ImageView) container.getChildAt(0);
        icon.setImageResource(select ? item.getIconSelectResId() : item.getIconUnSelectResId());
        TextView text = (TextView) container.getChildAt(1);
        text.setTextColor(select ? this.selectedColor : this.unselectedColor);
    }

    private void initAttributes(AttributeSet attrs) {
        // Missing attributes fall back to 22dp icon height, 3dp spacing, 12sp text and a 6dp
        // badge, converted to pixels for this display.
        TypedArray ta = this.getContext().obtainStyledAttributes(attrs, R.styleable.BottomNavigationView);
        this.iconHeight = ta.getDimensionPixelSize(R.styleable.BottomNavigationView_bnv_iconHeight, DensityUtils.dp2px(this.getContext(), 22.0F));
        this.iconTextSpacing = ta.getDimensionPixelSize(R.styleable.BottomNavigationView_bnv_iconTextSpacing, DensityUtils.dp2px(this.getContext(), 3.0F));
        // The sp default goes through applyDimension, so it follows the user's font scale, and
        // getDimension keeps any fractional pixel.
        this.textSize = ta.getDimension(R.styleable.BottomNavigationView_bnv_textSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12.0F, this.getResources().getDisplayMetrics()));
        this.selectedColor = ta.getColor(R.styleable.BottomNavigationView_bnv_selectedColor, Color.parseColor("#001616"));
        this.unselectedColor = ta.getColor(R.styleable.BottomNavigationView_bnv_unselectedColor, Color.parseColor("#666666"));
        this.hintSize = ta.getDimensionPixelSize(R.styleable.BottomNavigationView_bnv_hintSize, DensityUtils.dp2px(this.getContext(), 6.0F));
        this.hintIconResId = ta.getResourceId(R.styleable.BottomNavigationView_bnv_hintIcon, 0);
        // The TypedArray is returned to the pool once every value has been copied into a field.
        ta.recycle();
    }

    public void setItems(List<BottomNavigationBean> items, int defaultIndex) {
        this.items = items;
        // Old tabs go first, so child indices line up with the new list again.
        this.removeAllViews();
        this.selectedIndex = defaultIndex;

        for (int i = 0; i < items.size(); ++i) {
            // Every tab gets the same defaultIndex, so at most the tab at that index starts
            // highlighted.
            this.addView(this.createItemView(i, defaultIndex));
        }

    }

    public void setOnBottomNavigationClickListener(BottomNavigationView.OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnItemClickListener {
        void onTabClick(int position);
    }
}
