/*
 * Rotating image carousel: a ViewPager shows BannerBean thumbnails, with a row of indicator dots.
 * setData stores the list, installs a new adapter, builds the dots and calls start, which posts
 * mLoopRunnable on mHandler to move one page every mDelayedTime milliseconds. With looping on and
 * more than one item, the adapter reports 500 times the real count and maps each position back by
 * modulo, so the pager can keep moving forward. onPageSelected applies the same modulo to light
 * one dot. initViewPagerScroll tries to swap the pager's scroller by reflection so page changes
 * take a fixed duration.
 */
package com.wellatro.qiyuan.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import app.network2.DensityUtils;
import app.network2.ScreenArea;
import app.network2.image.ImageLoader;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.BannerBean;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BannerView extends LinearLayout {

    public ViewPager mVP;
    public ArrayList<ImageView> mIndicators = new ArrayList<>();
    public BannerAdapter mAdapter;
    public Handler mHandler = new Handler();
    //轮询间隔时间
    public int mDelayedTime = 3000;
    //当前页
    public int mCurrentItem = 0;
    //宽高
    public int mImgWidth, mImgHeight;
    //数据源
    public List<BannerBean> mList;
    //指示点的样式：默认样式
    public int[] mIndicatorRes = null;
    //是否开启轮询
    public boolean isAutoPlay;
    //是否开启轮询
    public boolean isLoop;
    /**
     * When true, each page built afterwards gets rounded corners, uneven padding and a shadow
     * background; pages already created keep their look.
     */
    public boolean isAddShadow;
    public Context mContext;
    public LinearLayout mIndicatorLayout;
    public OnPageClickListener mListener;
    //指示点间距
    public int mIndicatorPadding = 0;

    /**
     * Stays null if installing it by reflection fails in initViewPagerScroll.
     */
    public ViewPagerScroller mViewPagerScroller;

    /**
     * 可循环轮播的适配器
     */
    public class BannerAdapter extends PagerAdapter {
        //循环的系数
        public final int mLooperCountFactor = 500;

        /**
         * Builds the page for a raw pager position. The item is the position modulo the list size,
         * so with 3 items positions 0, 3 and 6 all show item 0. The image is sized mImgWidth by
         * mImgHeight and centred with side margins of (screen width − image width) / 2: a 1080 px
         * screen and a 1000 px image give 40 px on each side. The click listener reports the same
         * modulo index.
         */
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            // Inflated without a parent, so the item root's layout params come from the container
            // later; the cast below requires the image's parent in the item layout to be a
            // FrameLayout.
            View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_cell_banner, null);
            RoundedImageView imageView = view.findViewById(R.id.iv_banner);
            //剪切图片
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().display(container.getContext(), mList.get(position % mList.size()).getThumb(), imageView);
            //设置下图片宽高
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.width = mImgWidth;
            layoutParams.height = mImgHeight;
            //计算左右边距
            int padding = (ScreenArea.getScreenWidth(mContext) - mImgWidth) / 2;
            layoutParams.leftMargin = padding;
            layoutParams.rightMargin = padding;
            //图片加阴影
            if (isAddShadow) {
                imageView.setCornerRadius(R.dimen.dp_5);
                imageView.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.dp_0_5),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_0_5),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_3),
                        mContext.getResources().getDimensionPixelSize(R.dimen.dp_3));
                imageView.setBackgroundResource(R.drawable.shadow_r5_ffffff_bg);
            }
            view.setOnClickListener(v -> {
                if (null != mListener) {
                    mListener.onPageClick(view, position % mList.size());
                }
            });
            // The page is added here and removed in destroyItem. The view itself is returned as
            // the key object, so isViewFromObject matches by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Looping needs more than one item: for example, 3 items give 1500 positions. With a
            // single item or looping off, the real count is used, so the user cannot swipe past
            // either end.
            if (isLoop && getRealCount() > 1) {
                return getRealCount() * mLooperCountFactor;
            } else {
                return getRealCount();
            }
        }

        //获得真实容量
        private int getRealCount() {
            // A null list gives a count of 0, so instantiateItem is not called before setData
            // supplies data.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * Rebuilds one dot per item. The dot for mCurrentItem modulo the list size gets
     * mIndicatorRes[1] and the others get [0], so the array needs at least two entries. Every dot
     * except the first gets left padding, which puts the spacing only between dots. A single item
     * hides the row.
     */
    private void initIndicator() {
        mIndicatorLayout.removeAllViews();
        mIndicators.clear();
        //布局指示器
        mIndicatorLayout.setVisibility(mList.size() > 1 ? VISIBLE : GONE);
        for (int i = 0; i < mList.size(); i++) {
            ImageView img = new ImageView(getContext());
            if (i == mCurrentItem % mList.size()) {
                img.setImageResource(mIndicatorRes[1]);
            } else {
                img.setImageResource(mIndicatorRes[0]);
            }
            if (i != 0) {
                img.setPadding(mIndicatorPadding, 0, 0, 0);
            }
            mIndicators.add(img);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_VERTICAL;
            mIndicatorLayout.addView(img, lp);
        }
    }

    /**
     * This constructor skips initAttrs, so looping and autoplay stay false until setCanLoop and
     * setAutoPlay are called, unlike the XML constructors, where both default to true.
     */
    public BannerView(Context context) {
        super(context);
        initView(context);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        initView(context);
    }

    public BannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        initView(context);
    }

    /**
     * 获取配置相关属性值
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        // Attributes missing from XML default to looping and autoplay on and zero dot spacing;
        // recycle releases the TypedArray once the values are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BannerView);
        // Dot spacing is read in pixels.
        isLoop = typedArray.getBoolean(R.styleable.BannerView_banner_canLoop, true);
        isAutoPlay = typedArray.getBoolean(R.styleable.BannerView_banner_autoPlay, true);
        mIndicatorPadding = typedArray.getDimensionPixelOffset(R.styleable.BannerView_banner_indicatorPadding,0);
        typedArray.recycle();
    }

    /**
     * Every constructor ends here, so the image size, dot drawables and scroller are set before
     * any data arrives.
     */
    private void initView(Context context) {
        mContext = context;
        View.inflate(context, R.layout.banner_view_layout, this);
        mVP = findViewById(R.id.banner_vp);
        mIndicatorLayout = findViewById(R.id.indicator_layout);
        // Keeps up to five pages on each side of the current page in memory, so nearby pages are
        // not rebuilt during rotation.
        mVP.setOffscreenPageLimit(5);
        //未设宽度时：宽为屏宽减去30dp，高按16:9计算
        if (mImgWidth == 0) {
            // For example, a 1080 px screen at density 3 loses 90 px, giving 990 px wide and 990 ×
            // 9 / 16 = 556.875, truncated to 556 px high.
            mImgWidth = ScreenArea.getScreenWidth(context) - DensityUtils.dp2px(context, 30.0F);
            mImgHeight = (int) (mImgWidth * 9f / 16f);
        }
        //指示点样式
        if (mIndicatorRes == null || mIndicatorRes.length == 0) {
            mIndicatorRes = new int[]{R.drawable.indicator_normal, R.drawable.indicator_selected};
        }
        //速度时长
        initViewPagerScroll();
        // The pager takes the image height. setImageH updates it later, while setImageW only
        // affects pages built afterwards.
        mVP.getLayoutParams().height = mImgHeight;
        mVP.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stores the raw position so the loop and initIndicator can map it back by modulo;
                // for example, position 7 with 3 items lights dot 1.
                mCurrentItem = position;
                int k = mCurrentItem % mIndicators.size();
                for (int i = 0; i < mList.size(); i++) {
                    if (i == k) {
                        mIndicators.get(i).setImageResource(mIndicatorRes[1]);
                    } else {
                        mIndicators.get(i).setImageResource(mIndicatorRes[0]);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 设置Viewpager切换的时长
     */
    private void initViewPagerScroll() {
        // Replaces ViewPager's private mScroller field by reflection, so page changes use
        // ViewPagerScroller's duration. If the field is missing or cannot be set, the stack trace
        // is printed and the default scroller stays.
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mViewPagerScroller = new ViewPagerScroller(mVP.getContext());
            mScroller.set(mVP, mViewPagerScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public List<BannerBean> getData() {
        return mList;
    }
    
    /**
     * Removes the pending rotation step; start posts it again.
     */
    public void pause() {
        mHandler.removeCallbacks(mLoopRunnable);
    }

    public void setAddShadow(boolean addShadow) {
        isAddShadow = addShadow;
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setCanLoop(boolean canLoop) {
        isLoop = canLoop;
        // Looping changes the page count, so a pager already set is told of it.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Turning looping off also stops the timer, because start only runs the timer while
        // looping.
        if (!canLoop) {
            pause();
        }
    }

    public void setData(List<BannerBean> list) {
        // A null or empty list hides the banner and keeps the previous data and adapter.
        if (list == null || list.size() == 0) {
            this.setVisibility(GONE);
            return;
        } else {
            this.setVisibility(VISIBLE);
        }
        // mList must be set before the adapter because getCount reads it; the dots are built
        // before the timer starts. A new adapter puts the pager back on page 0, and the dots too.
        mList = list;
        mCurrentItem = 0;
        mAdapter = new BannerAdapter();
        mVP.setAdapter(mAdapter);
        //初始化指示点
        initIndicator();
        start();
    }

    public void setDelayedTime(int delayedTime) {
        // Zero or negative values are ignored. The new delay applies from the next posted step;
        // updateDelayedTime applies it at once.
        if (delayedTime > 0) {
            this.mDelayedTime = delayedTime;
        }
    }

    public void setImageH(int imgHeight) {
        mImgHeight = imgHeight;
        mVP.getLayoutParams().height = mImgHeight;
    }

    public void setImageW(int imgWidth) {
        // Read only when pages are built, so call it before setData for the width to apply to
        // every page.
        mImgWidth = imgWidth;
    }
    public void setIndicatorPadding(int padding) {
        this.mIndicatorPadding = padding;
    }

    public void setIndicatorRes(int[] indicatorRes) {
        // Expected as {normal, selected}. A null or empty array set here is not replaced by the
        // defaults, because initView fills those in only once.
        this.mIndicatorRes = indicatorRes;
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.mListener = listener;
    }

    public void start() {
        // Does nothing until setData has created an adapter.
        if (null==mAdapter) {
            return;
        }
        if (isLoop && isAutoPlay) {
            if (mList != null && mList.size() > 1) {
                // Cancelling first keeps one step pending, so repeated calls do not speed up
                // rotation.
                pause();
                mHandler.postDelayed(mLoopRunnable, mDelayedTime);
            }
        }
    }

    /**
     * 更新Runnable
     */
    public final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (isAutoPlay) {
                // Reads the pager's actual page instead of mCurrentItem, so a manual swipe made
                // since the last step is taken into account.
                mCurrentItem = mVP.getCurrentItem();
                mCurrentItem++;
                // When the next index would be past the last page (count), it restarts from index 0
                // instead of moving on.
                if (mCurrentItem == mAdapter.getCount()) {//回到第一页
                    mCurrentItem = 0;
                    // The jump back is made without animation. For example, with 3 items the count
                    // is 1500, so from page 1499 the next index is 1500 and the pager returns to 0
                    // without scrolling back through every page.
                    mVP.setCurrentItem(mCurrentItem, false);
                    mHandler.postDelayed(this, mDelayedTime);
                } else {
                    mVP.setCurrentItem(mCurrentItem);
                    mHandler.postDelayed(this, mDelayedTime);
                }
            } else {
                // With autoplay off it keeps polling, so setAutoPlay(true) resumes without
                // another start().
                mHandler.postDelayed(this, mDelayedTime);
            }
        }
    };

    /**
     * Unlike setDelayedTime, stores any value and reposts the step at once with the new delay. It
     * checks isLoop but not isAutoPlay, so while autoplay is off the posted step only keeps
     * re-posting itself until autoplay is turned on.
     */
    public void updateDelayedTime(int delayedTime) {
        this.mDelayedTime = delayedTime;
        if (null != mHandler && isLoop && null != mList) {
            if (mList.size() > 1) {
                mHandler.removeCallbacks(mLoopRunnable);
                mHandler.postDelayed(mLoopRunnable, mDelayedTime);
            }
        }
    }

    public interface OnPageClickListener {
        void onPageClick(View v, int position);
    }

    /**
     * Makes scrolls last mDuration, 800 ms by default. The five-argument form keeps ViewPager's
     * own duration only when mIsUseDefaultDuration is true; the four-argument form always uses
     * mDuration.
     */
    public class ViewPagerScroller extends Scroller {

        public int mDuration = 800;
        public boolean mIsUseDefaultDuration = false;

        public int getScrollDuration() {
            return mDuration;
        }

        public boolean isUseDefaultDuration() {
            return mIsUseDefaultDuration;
        }

        public void setDuration(int duration) {
            mDuration = duration;
        }

        public void setUseDefaultDuration(boolean isUseDefaultDuration) {
            mIsUseDefaultDuration = isUseDefaultDuration;
        }

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, !mIsUseDefaultDuration ? mDuration : duration);
        }
    }

}
