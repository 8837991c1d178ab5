/*
 * Lets the user edit their real name. The caller passes the current user info, which prefills the
 * field, and the confirm button is enabled only while the trimmed text is non-empty. On confirm
 * the trimmed name is sent to the server. A successful save posts event code 5 on EventBus and
 * returns the new name to the caller as the "name" extra with RESULT_OK.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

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
import app.web.bridge.SimpleTextWatcher;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.UserInfoBean;

import org.greenrobot.eventbus.EventBus;

public class EditNameActivity extends BaseActivity {


    @BindView(R.id.et_name)
    public EditText mEtName;
    @BindView(R.id.btn_sure)
    public Button mBtnSure;
    public UserInfoBean userInfo;

    /**
     * Starts for result, so the caller gets the saved name back under requestCode; the bean goes
     * under "in_bean", which initData reads.
     */
    public static void start(Activity ctx, UserInfoBean in_bean,int requestCode) {
        Intent intent = new Intent(ctx, EditNameActivity.class);
        intent.putExtra("in_bean", in_bean);
        ctx.startActivityForResult(intent,requestCode);
    }

    @SingleClick
    @OnClick(R.id.btn_sure)
    public void onViewClicked() {
        String name = mEtName.getText().toString().trim();

        // The endpoint comes from the savemyinfo entry of APP's base URL set, so this needs base
        // URLs to be loaded first, as LoginActivity.loadBaseUrls does.
        ApiClient.getInstance().createService(ApiService.class).updateRealName(APP.getInstance().getBaseUrl().savemyinfo.url, name)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean>(this, EditNameActivity.this) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        // Any code other than 200 shows the server message and leaves the screen
                        // open for another try.
                        if (bean.getCode() == 200) {
                            EventBus.getDefault().post(new TaggedValue<>(5));
                            Intent intent = new Intent();
                            intent.putExtra("name", name);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.user_name));
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("in_bean");

        // Prefilling "Tom" puts the cursor at 3, the end of the text; with an empty name the
        // button state is left as it is.
        if (TextUtils.isEmpty(userInfo.getName())==false){
            mEtName.setText(userInfo.getName());
            mEtName.setSelection(userInfo.getName().length());
            mBtnSure.setEnabled(true);
        }
        mEtName.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input such as "  " disables the button, matching the trim
                // applied before sending.
                if (TextUtils.isEmpty(s.toString().trim())){
                    mBtnSure.setEnabled(false);
                }else{
                    mBtnSure.setEnabled(true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_name;
    }
}
