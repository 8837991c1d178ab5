/*
 * Settings screen that shows the app version and two bind-state icons, and routes taps to account
 * management, two web pages and logout. The icons depend only on whether the stored phone and
 * token are empty. They are refreshed in every onResume, so changes made on the account screen
 * show on return. Logout asks for confirmation, opens the login screen and posts a TaggedValue
 * with code 1. onEventMessage finishes this screen whenever a message with code 1 arrives.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.model.TaggedValue;
import app.popup.MessagePopup;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.InWebBean;

import org.greenrobot.eventbus.EventBus;

public class SetUpActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    public TextView mTvVersion;
    @BindView(R.id.iv_bind_phone)
    public ImageView mIvBindPhone;
    @BindView(R.id.iv_bind_wechat)
    public ImageView mIvBindWechat;

    public MessagePopup logoutDialog;

    /**
     * A null or empty phone or token shows the matching unbound icon; any other value shows the
     * bound one.
     */
    private void updateBindIcons() {
        mIvBindPhone.setImageResource(TextUtils.isEmpty(APP.getInstance().getPhone()) ? R.drawable.icon_un_bind_phone : R.drawable.icon_bind_phone);
        mIvBindWechat.setImageResource(TextUtils.isEmpty(APP.getInstance().getToken()) ? R.drawable.icon_un_bind_wechat : R.drawable.icon_bind_wechat);
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SetUpActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_up;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.setup_title));
        mTvVersion.setText(getVersionName(this));
    }

    /**
     * If the package lookup throws, the stack trace is printed and a fixed fallback string is
     * shown instead.
     */
    private String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);

            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "v1.0";
    }

    @Override
    public void onEventMessage(TaggedValue msg) {
        // Any other code is ignored, so only the logout message closes this screen.
        if (msg.getCode() == 1) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        updateBindIcons();
    }

    @OnClick({R.id.tv_yin_si, R.id.tv_xie_yi, R.id.ll_bind_layout, R.id.tv_login_out, R.id.iv_bind_wechat, R.id.iv_bind_phone})
    @SingleClick
    public void onViewClicked(View view) {
        // Both icons and the surrounding row open the same account management screen.
        switch (view.getId()) {
            case R.id.iv_bind_wechat:
            case R.id.iv_bind_phone:
            case R.id.ll_bind_layout: {
                AccountManageActivity.launch(this);
                break;
            }
            // 协议
            case R.id.tv_xie_yi: {
                InWebBean webBean = new InWebBean();
                webBean.setTitle("用户协议");
                webBean.setUrl("http://app.example/yinsizhengce5.html");
                GeneralWebActivity.start(this, webBean);
                break;
            }
            // 隐私政策
            case R.id.tv_yin_si: {
                InWebBean webBean = new InWebBean();
                webBean.setTitle("隐私政策");
                webBean.setUrl("http://app.example/yinsizhengce4.html");
                GeneralWebActivity.start(this, webBean);
                break;
            }
            // 退出登录
            case R.id.tv_login_out: {
                // The dialog and its confirm listener are built on the first tap and reused for
                // later taps.
                if (logoutDialog == null) {
                    logoutDialog = new MessagePopup(this).setMessage("是否退出登录？")
                            .setSureText("退出");
                    logoutDialog.setConfirmListener(() -> {
                        // The login screen is started before code 1 is posted, so screens that
                        // finish on that code close after login has been requested.
                        LoginActivity.start(this);
                        EventBus.getDefault().post(new TaggedValue<>(1));
                    });
                }
                logoutDialog.show();
                break;
            }
        }
    }
}
