/*
 * Runs the login screen. Typing toggles the send-code label and the login button, and tapping the
 * label requests an SMS code and starts a 60-second countdown. The privacy dialog shows until
 * agreed. A login request is built from the fields, or from a token delivered as event code 6.
 * After success, the stored child_id decides between the child-editing screen and the main screen.
 * While countDownTimer is non-null, the label's visibility stays fixed.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import app.aop.SingleClick;
import app.api.ApiService;
import app.base.BaseActivity;
import app.model.TaggedValue;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.ConfigPrefs;
import app.network2.KeyboardUtils;
import app.network2.StatusBarUtils;
import app.network2.ToastUtils;
import app.network2.WeChatUtils;
import app.popup.PrivacyDialog;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.BaseUrlBean;
import com.wellatro.qiyuan.bean.CaptchaBean;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.InWebBean;
import com.wellatro.qiyuan.bean.LoginBean;
import com.wellatro.qiyuan.bean.UserBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Handles phone/SMS-code login and token login. Both go through login(), then loadBaseUrls loads the
 * base URLs, then navigateAfterLogin.
 */
public class LoginActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    public EditText etPhone;
    @BindView(R.id.et_code)
    public EditText etCode;
    @BindView(R.id.iv_clear)
    public ImageView ivClear;
    @BindView(R.id.tv_get_code)
    public TextView tvGetCode;
    @BindView(R.id.btn_login)
    public Button btnLogin;
    /**
     * Non-null only while a countdown runs; cancelCountDown, which onFinish also calls, resets it
     * to null so updateGetCodeButton can toggle the label again.
     */
    public CountDownTimer countDownTimer = null;

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops further ticks from writing to the label after the screen is gone.
        cancelCountDown();
    }

    @SingleClick
    @OnClick({R.id.tv_get_code, R.id.iv_clear, R.id.btn_login,  R.id.tv_ystk, R.id.tv_yhxy, R.id.wechat_login})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Focus moves and the keyboard opens right away, without waiting for the SMS request,
            // which completes asynchronously.
            case R.id.tv_get_code:
                etPhone.clearFocus();
                etCode.requestFocus();
                requestSmsCode();
                KeyboardUtils.showSoftInput(etCode);
                break;
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            case R.id.btn_login:

                // Type 2 is the phone-plus-SMS-code login; its token argument is not used.
                login(2, "");
                break;

            case R.id.tv_yhxy:
                InWebBean agreementBean = new InWebBean();
                agreementBean.setTitle("用户协议");
                agreementBean.setUrl("http://docs.example/yinsizhengce5.html");
                GeneralWebActivity.start(LoginActivity.this, agreementBean);

                break;
            case R.id.tv_ystk:
                InWebBean privacyBean = new InWebBean();
                privacyBean.setTitle("隐私政策");
                privacyBean.setUrl("http://docs.example/yinsizhengce4.html");
                GeneralWebActivity.start(LoginActivity.this, privacyBean);

                break;
            case R.id.wechat_login:
                // Only starts WeChat authorisation; no login request is sent here. onEventMessage
                // starts login type 4 when event code 6 brings a token.
                WeChatUtils.sendWeChatAuth(activity, "YOUR_WECHAT_APP_ID");
                break;
            default:
                break;
        }
    }


    private void addTextWatchers() {
        // Code edits affect only the login button; phone edits also affect the send-code label.
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
            }
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateGetCodeButton();
                updateLoginButton();
            }
        });
    }

    private void requestSmsCode() {
        // Spaces are removed before the empty check, so "   " counts as empty and shows the hint
        // instead of sending.
        String phone = etPhone.getText().toString().replace(" ", "").trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(R.string.input_phone_hint);
            return;
        }
        ApiClient.getInstance().createService(ApiService.class)
                .getCaptcha(phone, "jzdapp", "login")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<CaptchaBean>>(this, LoginActivity.this) {
                    @Override
                    public void onSuccess(BaseBean<CaptchaBean> baseBean) {
                        // The countdown starts only on a 200 response, so a failed request leaves
                        // the label clickable.
                        if (baseBean.getCode() == 200) {
                            startCountDown();
                        } else {
                            ToastUtils.show(baseBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setTranslucentStatusBar(this);
        APP.getInstance().logout();
        addTextWatchers();
        // The agreement shows on every launch until it is agreed to.
        if (!ConfigPrefs.getBoolean("privacy_agreed")) {
            showPrivacyDialog();
        }
    }

    private void showPrivacyDialog() {
        PrivacyDialog dialog = new PrivacyDialog(this);
        dialog.setListener(new PrivacyDialog.PrivacyListener() {
            @Override
            public void onUserAgreementClick(String title, String url) {
                openWeb(title, url);
            }

            @Override
            public void onPrivacyClick(String title, String url) {
                openWeb(title, url);
            }

            @Override
            public void onDisagree() {
                // Declining closes the login screen without storing anything, so the dialog
                // returns on the next launch.
                finish();
            }

            @Override
            public void onAgree() {
                ConfigPrefs.putBoolean("privacy_agreed", true);
            }
        });
        dialog.show();
    }

    private void openWeb(String title, String url) {
        InWebBean inWebBean = new InWebBean();
        inWebBean.setTitle(title);
        inWebBean.setUrl(url);
        GeneralWebActivity.start(this, inWebBean);
    }

    @Override
    public void onEventMessage(TaggedValue event) {
        // Only code 6 is handled; its value must be a String token, or the cast throws
        // ClassCastException.
        if (event.getCode() == 6) {
            String token = (String) event.getValue();
            login(4, token);


        }
    }

    private void navigateAfterLogin() {
        // An empty or "0" child_id opens EditChildActivity with type 0, and any other value opens
        // MainActivity. Both branches finish this screen, so back does not return to login.
        String child = ConfigPrefs.getStringOrNull("child_id");
       if (TextUtils.isEmpty(child) || "0".equals(child)) {
         EditChildActivity.startWithType(this, 0);
           finish();
        } else {
           MainActivity.start(this);
          finish();
       }
    }

    private void login(int lrType, String token) {

        KeyboardUtils.hideSoftInput(this);
        etPhone.clearFocus();
        etCode.clearFocus();

        Map<String, String> map = new HashMap<>();
        // Example: phone "138 0000 0000" with code "1234" gives lrtype=2, fapp=jzdapp, isadd=1,
        // tel=13800000000, captcha=1234; a token login sends lrtype=4 and code=token instead.
        map.put("lrtype", String.valueOf(lrType));
        map.put("fapp", "jzdapp");
        map.put("isadd", "1");
        if (lrType == 2) {
            map.put("tel", etPhone.getText().toString().trim().replaceAll(" ", ""));
            map.put("captcha", etCode.getText().toString().trim());
        } else {
            map.put("code", token);
        }
        ApiClient.getInstance().createService(ApiService.class)
                .login(map)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<LoginBean>>(this) {
                    @Override
                    public void onSuccess(BaseBean<LoginBean> loginBeanBaseBean) {
                        // No navigation happens here. saveUser leads to loadBaseUrls, which
                        // navigates once the base URLs are set.
                        if (loginBeanBaseBean.getCode() == 200) {
                            //登录成功，跳转
                            saveUser(loginBeanBaseBean.getData().getUser());

                        } else {
                            ToastUtils.show(loginBeanBaseBean.getMsg());
                        }
                    }
                });

    }

    private void saveUser(UserBean user) {
        // The uid stored here is what GeneralWebActivity appends to page URLs.
        ConfigPrefs.putString("uid", user.getUid());

        // The child is set only when the server returns a child id; navigateAfterLogin reads
        // child_id from ConfigPrefs, not from this call.
        if (TextUtils.isEmpty(user.getChildId()) == false) {
            APP.getInstance()
            .setChild(new ChildBean(user.getChildId(), user.getHead_portrait(), user.getChildname()));
        }

        loadBaseUrls();
    }

    public void loadBaseUrls() {
        ApiClient.getInstance().createService(ApiService.class)
                .getBaseUrl("parent", "v11")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<BaseUrlBean>>(this, LoginActivity.this) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network failure, base URLs cached in url_json by an earlier success
                        // are used. With no cache, the user stays here with a toast and no
                        // navigation.
                        String urlJson = ConfigPrefs.getStringOrNull("url_json");
                        if (TextUtils.isEmpty(urlJson) == false) {
                            BaseUrlBean urlBeans = new Gson().fromJson(
                                    urlJson, BaseUrlBean.class);
                            APP.getInstance().setBaseUrl(urlBeans);
                            navigateAfterLogin();
                            return;
                        }
                        ToastUtils.show("请检查网络连接");
                    }

                    @Override
                    public void onSuccess(BaseBean<BaseUrlBean> baseUrlBeanBaseBean) {
                        if (baseUrlBeanBaseBean.getCode() == 200) {
                            BaseUrlBean url = baseUrlBeanBaseBean.getData();


                            APP.getInstance().setBaseUrl(url);
                            // The response is cached as JSON so later failures can fall back to
                            // it.
                            ConfigPrefs.putString("url_json", new Gson().toJson(baseUrlBeanBaseBean.getData()));
                            navigateAfterLogin();
                        } else {
                            // A non-200 response takes the same cache fallback as an error, but
                            // shows the server message when no cache exists.
                            String urlJson = ConfigPrefs.getStringOrNull("url_json");
                            if (TextUtils.isEmpty(urlJson) == false) {
                                BaseUrlBean urlBeans = new Gson().fromJson(
                                    urlJson, BaseUrlBean.class);
                                APP.getInstance().setBaseUrl(urlBeans);
                                navigateAfterLogin();

                                return;
                            }
                            ToastUtils.show(baseUrlBeanBaseBean.getMsg());
                        }
                    }
                });
    }


    private void startCountDown() {
        final int totalSeconds = 60; /*60秒*/
        // 60 * 1000L keeps the arithmetic in long. Ticks come every second and show whole seconds
        // left, e.g. 45300 ms remaining shows 45.
        countDownTimer = new CountDownTimer(totalSeconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Clicks are blocked on every tick; only onFinish restores them and sets the
                // re-send text.
                tvGetCode.setClickable(false);
                tvGetCode.setText(
                        String.format(getStringRes(R.string.code_down_timer), millisUntilFinished / 1000L));
            }

            @Override
            public void onFinish() {
                tvGetCode.setClickable(true);
                tvGetCode.setText(getStringRes(R.string.re_send));
                // Clearing the timer here lets the phone watcher control the label's visibility
                // again.
                cancelCountDown();
            }
        };
        /*注意要启动倒数计时*/
        countDownTimer.start();
    }

    private void updateGetCodeButton() {
        // During a countdown the label keeps its current visibility even if the phone number is
        // edited.
        if (countDownTimer != null) {
            return;
        }
        // Spaces are stripped as for sending, so "138 0000 0000" shows the label too. The label
        // shows only at exactly 11 digits.
        tvGetCode.setVisibility(etPhone.getText().toString().replace(" ", "").length() != 11 ? View.GONE : View.VISIBLE);
    }

    private void updateLoginButton() {
        // Enabled only when the phone (spaces removed) and the code (trimmed) are both non-empty;
        // phone length is not checked here.
        btnLogin.setEnabled(!TextUtils.isEmpty(etPhone.getText().toString().replace(" ",
                "").trim()) &&
                !TextUtils.isEmpty(etCode.getText().toString().trim()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login1;
    }

    public static void start(Context context) {
        Intent starter = new Intent();
        starter.setClass(context, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity of the existing task, so back from login
        // cannot return to screens that were open before.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }


}
