/*
 * Lets the user bind a phone number, or replace the current one, by entering the number and an SMS
 * code, then shows a success page. start() passes the is_bind flag, initData reads it, and
 * refreshViews switches titles, labels and the old-number row between the two modes. The send
 * button requests a code for the new number and, on success, starts a 60-second countdown on that
 * button. The confirm button validates the fields and calls bindPhone, whose success stores the
 * number, swaps to the success layout and sets changed. The acknowledge button, also reached via
 * back once changed is set, sends users without a token to login before finishing.
 */
package com.wellatro.qiyuan;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import app.network2.KeyboardUtils;
import app.network2.ToastUtils;

import com.wellatro.qiyuan.activity.LoginActivity;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.CaptchaBean;
import com.wellatro.qiyuan.widget.RoundLinearLayout;
import com.wellatro.qiyuan.widget.RoundTextView;

import org.greenrobot.eventbus.EventBus;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.rll_old_phone_layout)
    public RoundLinearLayout mRLlOldPhoneLayout;
    @BindView(R.id.tv_new_phone)
    public TextView mTvNewPhone;
    @BindView(R.id.et_old_phone)
    public EditText mEtOldPhone;
    @BindView(R.id.et_new_phone)
    public EditText mEtNewPhone;
    @BindView(R.id.et_code)
    public EditText mEtCode;
    @BindView(R.id.rtv_send)
    public RoundTextView mRTvSend;
    @BindView(R.id.ll_input_layout)
    public LinearLayout mLlInputLayout;
    @BindView(R.id.ll_success_layout)
    public LinearLayout mLlSuccessLayout;
    @BindView(R.id.tv_success)
    public TextView mTvSuccess;
    @BindView(R.id.tv_success_hint)
    public TextView mTvSuccessHint;

    /**
     * Kept so onFinish and onDestroy can cancel it; null whenever no countdown is running.
     */
    public CountDownTimer countDownTimer = null;
    /**
     * True binds a first number and hides the old-number row; false changes the existing number.
     */
    public boolean isBind;

    /**
     * Posts the new number and code to the URL taken from APP's base-URL config, with the fixed
     * "jzdapp" value. Only code 200 counts as success; any other code shows the server's message
     * as a toast.
     */
    private void bindPhone() {
        // Without spaces, like the number that the code was requested for.
        String newPhone=mEtNewPhone.getText().toString().replace(" ", "").trim();
        String code = mEtCode.getText().toString().trim();
        ApiClient.getInstance().createService(ApiService.class)
                .bindPhone(APP.getInstance().getBaseUrl().upphone.url, newPhone, code, "jzdapp")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean>(this, ChangePhoneActivity.this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        if (bean.getCode() == 200) {
                            APP.getInstance().setPhone(newPhone);
                            mLlInputLayout.setVisibility(View.GONE);
                            mLlSuccessLayout.setVisibility(View.VISIBLE);
                            // Once set, the back button is routed to the acknowledge button
                            // instead of closing the page normally.
                            changed = true;
                            if (TextUtils.isEmpty(APP.getInstance().getToken())){
                                APP.getInstance().logout();
                            }
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Called once from initData; each view picks its bind or change text from isBind.
     */
    private void refreshViews() {
        setTitleText(getStringRes(isBind ? R.string.bind_phone_title : R.string.change_phone_title));
        mRLlOldPhoneLayout.setVisibility(isBind ? View.GONE : View.VISIBLE);
        mTvNewPhone.setText(isBind ? R.string.phone : R.string.change_phone_new);
        mEtNewPhone.setHint(isBind ? R.string.input_phone_hint : R.string.change_phone_new_hint);
        // Gives focus to the first field to fill: the new number when binding, the old number when
        // changing.
        KeyboardUtils.showSoftInput(isBind ? mEtNewPhone : mEtOldPhone);
        mTvSuccess.setText(isBind ? R.string.change_phone_success : R.string.change_phone_new_success);
        mTvSuccessHint.setText(isBind ? R.string.change_phone_success_hint : R.string.change_phone_new_success_hint);
    }

    /**
     * Set only after the server confirms the change; onBackPressed reads it.
     */
    public boolean changed;

    public static void start(Context context, boolean isBind) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("is_bind", isBind);
        context.startActivity(intent);
    }

    /**
     * Requests a code for the new number with purpose "bindtel". An empty number shows the hint
     * toast and sends nothing. The countdown starts only on code 200, so a failed request leaves
     * the button usable.
     */
    private void requestSmsCode() {
        String phone = mEtNewPhone.getText().toString().replace(" ", "").trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.input_phone_hint);
            return;
        }
        ApiClient.getInstance().createService(ApiService.class)
                .getCaptcha(phone, "jzdapp", "bindtel")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<CaptchaBean>>(this, ChangePhoneActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<CaptchaBean> bean) {
                        if (bean.getCode() == 200) {
                            ChangePhoneActivity.this.startCountDown();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    private void startCountDown() {
        // 60 seconds in total, ticking once per second; integer division turns the remaining
        // milliseconds into whole seconds, e.g. 45000 ms left shows 45.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The button stays unclickable for the whole countdown, which blocks a second
                // request until onFinish.
                mRTvSend.setClickable(false);
                mRTvSend.setText(String.format(getStringRes(R.string.code_down_timer), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mRTvSend.setClickable(true);
                mRTvSend.setText(getStringRes(R.string.re_send));
                // Clears the reference, so the next successful request creates a new timer.
                cancelCountDown();
            }
        };
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer exists, so onFinish and onDestroy can both call it in any order.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onBackPressed() {
        // After a successful change, back acts like the confirm button on the success page
        if (changed) {
            findViewById(R.id.rtv_known).callOnClick();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks after destruction so they no longer update this activity's button.
        cancelCountDown();
    }

    /**
     * One handler serves the three buttons, switching on the clicked view's id.
     */
    @SingleClick
    @OnClick({R.id.rtv_send, R.id.rtv_sure, R.id.rtv_known})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rtv_send:
                // Moves the keyboard to the code field, since the user types the code next.
                KeyboardUtils.showSoftInput(mEtCode);
                requestSmsCode();
                break;
            case R.id.rtv_sure:
                KeyboardUtils.hideSoftInput(mEtCode);
                // Checks run in order, and the first failure shows a toast and returns before any
                // request. The old-number checks (non-empty, 11 characters, equal to the stored
                // phone) are skipped in bind mode.
                if (!isBind&&TextUtils.isEmpty(mEtOldPhone.getText().toString().trim())) {
                    ToastUtils.show("请输入原手机号");
                    return;
                }
                if (!isBind&&mEtOldPhone.getText().toString().trim().length() != 11) {
                    ToastUtils.show("请输入11位手机号");
                    return;
                }
                if (TextUtils.isEmpty(mEtNewPhone.getText().toString().trim())) {
                    ToastUtils.show("请输入新手机号");
                    return;
                }
                if (mEtNewPhone.getText().toString().trim().length() != 11) {
                    ToastUtils.show("请输入11位手机号");
                    return;
                }
                // Compares the trimmed input with the phone number held by APP.
                if (!isBind&&!APP.getInstance().getPhone().equals(mEtOldPhone.getText().toString().trim())) {
                    ToastUtils.show("请输入正确的原手机号");
                    return;
                }
                if (TextUtils.isEmpty(mEtCode.getText().toString().trim())) {
                    ToastUtils.show("请输入验证码");
                    return;
                }
                bindPhone();
                break;
            case R.id.rtv_known:
                // Without a token, opens login and posts a TaggedValue holding 1 on the default
                // EventBus; with a token, it only finishes.
                if (TextUtils.isEmpty(APP.getInstance().getToken())){
                    LoginActivity.start(ChangePhoneActivity.this);
                    EventBus.getDefault().post(new TaggedValue<>(1));
                }
                finish();
                break;
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A missing extra defaults to bind mode.
        isBind = getIntent().getBooleanExtra("is_bind", true);
        refreshViews();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_change_phone;
    }

}
