/*
 * Placeholder shown in place of content when there is nothing to display or loading failed: an
 * image, a message and a retry label. showEmpty picks the image and default text from a type code,
 * and the retry label is shown and enabled only for DEFAULT_ERR. A tap on any of the three
 * children goes to the OnEmptyClickListener if one is set, and otherwise to the onRetry of the
 * host passed to register. The view starts hidden, and hideEmpty hides it again.
 */
package com.wellatro.qiyuan.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.network2.ClickUtils;

import com.wellatro.qiyuan.R;

public class  EmptyView extends LinearLayout implements View.OnClickListener{

    /**
     * 默认错误码
     */
    public static final int DEFAULT_ERR = 0;
    /**
     * 无课表
     */
    public static final int NOT_CLASS_DATA = 1;
    /**
     * 无报告
     */
    public static final int NOT_REPORT_DATA = 2;
    /**
     * 无课程
     */
    public static final int NOT_COURSE_DATA = 3;

    public Context mContext;
    public ImageView mIv;
    public TextView mTv,mRefresh;
    /**
     * Code from the latest showEmpty call, passed back to the listener on click.
     */
    public int mType;
    public OnEmptyClickListener mListener;
    //未设置监听时负责刷新的宿主
    public Object mHost;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void hideEmpty() {
        setVisibility(View.GONE);
    }

    /**
     * onclick事件
     */
    @Override
    @SingleClick
    public void onClick(View v) {
        // Rapid repeat taps are dropped here as well as by whatever @SingleClick applies.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_empty:
            case R.id.tv_empty:
            case R.id.tv_refresh:
                if (null != mListener) {
                    mListener.onEmptyClick(mType);
                } else {
                    //使用内部fragment或activity的重写逻辑
                    if (null!=mHost) {
                        // A Fragment host is cast to BaseFragment and an Activity host to
                        // BaseActivity before onRetry is called; a host of any other type is
                        // ignored, as is a null host.
                        if (mHost instanceof Fragment) {
                            ((BaseFragment) mHost).onRetry();
                        }else if (mHost instanceof Activity) {
                            ((BaseActivity) mHost).onRetry();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Sets the host used when no listener is set and returns this for chaining.
     */
    public EmptyView register(Object host) {
        //置宿主
        mHost = host;
        return this;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.mListener = listener;
    }

    public void showEmpty(int code) {
        // An empty message makes each code use its built-in default text.
        showEmpty(code, "");
    }

    /**
     * 展示空布局-仅有图片src和文本text是空-view相同
     *
     * @param code 类型
     * @param msg  文本提示
     */
    public void showEmpty(int code, String msg) {
        //展示空布局，初始化默认参数
        this.mType = code;
        // For codes other than DEFAULT_ERR, the retry label ends up INVISIBLE and disabled, so it
        // keeps its space in the layout but cannot be tapped.
        mRefresh.setVisibility(GONE);
        setVisibility(VISIBLE);
        //点击刷新可见
        mRefresh.setVisibility(code == DEFAULT_ERR ? VISIBLE : INVISIBLE);
        //点击刷新可用
        mRefresh.setEnabled(code == DEFAULT_ERR);
        // An unknown code changes neither the image nor the text, so the previous call's content
        // stays.
        if (code == NOT_CLASS_DATA) {
            mIv.setImageResource(R.drawable.icon_wukebiao);
            mTv.setText(TextUtils.isEmpty(msg) ? "咦，没有课程安排，可以休息一下啦～" : msg);
        } else if (code == NOT_REPORT_DATA) {
            mIv.setImageResource(R.drawable.icon_wubaogao);
            mTv.setText(TextUtils.isEmpty(msg) ? "暂时没有课程报告呦～" : msg);
        } else if (code == NOT_COURSE_DATA) {
            mIv.setImageResource(R.drawable.icon_wukecheng);
            mTv.setText(TextUtils.isEmpty(msg) ? "当前暂无课程，快去报课吧" : msg);
        } else if (code == DEFAULT_ERR) {
            mIv.setImageResource(R.drawable.icon_wukecheng);
            mTv.setText(TextUtils.isEmpty(msg) ? "哎呀，网络出错了！\n请检查网络状态后刷新重试" : msg);
        }
    }

    private void initView() {
        // Inflated with this view as the root, so the layout's children become its own; all three
        // share this view's click handler.
        LayoutInflater.from(mContext).inflate(R.layout.empty_layout, this);
        mIv = findViewById(R.id.iv_empty);
        mTv = findViewById(R.id.tv_empty);
        mRefresh = findViewById(R.id.tv_refresh);
        //点击事件
        mIv.setOnClickListener(this);
        mTv.setOnClickListener(this);
        mRefresh.setOnClickListener(this);
        //初始隐藏
        setVisibility(View.GONE);
    }

    public interface OnEmptyClickListener {
        void onEmptyClick(int errCode);
    }
}
