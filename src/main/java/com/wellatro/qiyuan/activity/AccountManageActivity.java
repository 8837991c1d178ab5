/*
 * Shows the account screen with a masked phone number and two bind buttons for phone and WeChat.
 * Each button is styled from app-wide state: an empty phone or token means "not bound". onResume
 * restyles the buttons every time the screen shows, so changes made on other screens appear on
 * return. The WeChat button starts an external auth request. Its result comes back as event code 6
 * with a code string. bindWeChat sends that code to the server, stores the returned unionid as the
 * token and restyles the buttons.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.api.ApiService;
import app.base.BaseActivity;
import app.model.TaggedValue;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.ToastUtils;
import app.network2.WeChatUtils;

import com.wellatro.qiyuan.ChangePhoneActivity;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.UserInfoBean;
import com.wellatro.qiyuan.widget.RoundTextView;

public class AccountManageActivity extends BaseActivity {


    @BindView(R.id.tv_phone)
    public TextView mTvPhone;
    @BindView(R.id.rtv_bind_phone)
    public RoundTextView mRTvBindPhone;
    @BindView(R.id.rtv_bind_wechat)
    public RoundTextView mRTvBindWeChat;


    /**
     * An empty value gives a filled button with the bind label, and a stored value gives a white
     * button with the switch label. For example, phone "" gives background main_color_tone, white
     * text and R.string.bind.
     */
    private void updateBindButtons() {
        mTvPhone.setText(APP.getInstance().getMaskedPhone());
        //绑定手机号
        mRTvBindPhone.getDelegate().setBackgroundColor(getColorRes(TextUtils.isEmpty(APP.getInstance().getPhone()) ? R.color.main_color_tone : R.color.white));
        mRTvBindPhone.setTextColor(getColorRes(TextUtils.isEmpty(APP.getInstance().getPhone()) ? R.color.white : R.color.main_color_tone));
        mRTvBindPhone.setText(TextUtils.isEmpty(APP.getInstance().getPhone()) ? R.string.bind : R.string.setup_switch);
        //绑定微信
        mRTvBindWeChat.getDelegate().setBackgroundColor(getColorRes(TextUtils.isEmpty(APP.getInstance().getToken()) ? R.color.main_color_tone : R.color.white));
        mRTvBindWeChat.setTextColor(getColorRes(TextUtils.isEmpty(APP.getInstance().getToken()) ? R.color.white : R.color.main_color_tone));
        mRTvBindWeChat.setText(TextUtils.isEmpty(APP.getInstance().getToken()) ? R.string.bind : R.string.setup_switch);
    }

    /**
     * Posts the auth code together with the fixed string "jzdapp" to the bindwx URL. The screen
     * updates only from the success callback.
     */
    private void bindWeChat(String code){
        ApiClient.getInstance().createService(ApiService.class)
                .loginByWechat(APP.getInstance().getBaseUrl().bindwx.url, code, "jzdapp")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<UserInfoBean>>(this, this) {
                    @Override
                    public void onSuccess(BaseBean<UserInfoBean> bean) {
                        // Only code 200 counts as bound. Any other code shows the server message
                        // and leaves the stored token unchanged.
                        if (bean.getCode() == 200) {
                            // The unionid becomes the token that updateBindButtons tests, so the
                            // WeChat button flips to its switch style.
                            APP.getInstance().setToken(bean.getData().getUnionid());
                            refresh(AccountManageActivity.this);
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, AccountManageActivity.class));
    }

    /**
     * Restyling here rather than once in initData picks up phone changes made in
     * ChangePhoneActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBindButtons();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.setup_manage));
    }

    @SingleClick
    @OnClick({R.id.rtv_bind_phone, R.id.rtv_bind_wechat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rtv_bind_phone:
                // Passes true when no phone is stored, so the next screen knows whether this is a
                // first binding or a change.
                ChangePhoneActivity.start(this, TextUtils.isEmpty(APP.getInstance().getPhone()));
                break;
            case R.id.rtv_bind_wechat:
                // The auth result does not return here but arrives later through onEventMessage
                // with code 6.
                WeChatUtils.sendWeChatAuth(activity, "YOUR_WECHAT_APP_ID");
                break;
            default:
                break;
        }
    }

    /**
     * Static entry point used by the network callback to restyle this instance.
     */
    public static void refresh(AccountManageActivity activity) {
        activity.updateBindButtons();
    }

    @Override
    public void onEventMessage(TaggedValue value) {
        // Code 6 carries the auth code as a String, and code 1 closes the screen. Other codes are
        // ignored.
        switch (value.getCode()){
            case 6:
                bindWeChat((String)value.getValue());
                break;
            case 1:
                finish();
                break;
        }
    }

}
