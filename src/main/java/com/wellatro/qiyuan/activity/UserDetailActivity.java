package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.network2.image.ImageLoader;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.UserInfoBean;
import com.wellatro.qiyuan.widget.RoundedImageView;

/**
 * The user's avatar, name and masked phone. The name row opens EditNameActivity and shows the
 * name it returns; the children row opens ChildDetailActivity.
 */
public class UserDetailActivity extends BaseActivity {

    @BindView(R.id.riv_avatar)
    public RoundedImageView mRIvAvatar;
    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.tv_phone)
    public TextView mTvPhone;

    public UserInfoBean userInfo;
    public int requestCode = 1235;

    public static void start(Context context, UserInfoBean in_bean) {
        Intent intent = new Intent(context, UserDetailActivity.class);
        intent.putExtra("in_bean", in_bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_detail;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.account_user_detail_title));
        userInfo = (UserInfoBean) getIntent().getSerializableExtra("in_bean");
        // The Mine tab passes null until its first load has succeeded.
        if (userInfo == null) {
            userInfo = new UserInfoBean();
        }
        ImageLoader.getInstance().load(this, userInfo.getU_head_img_url(), mRIvAvatar);
        mTvName.setText(userInfo.getName());
        mTvPhone.setText(APP.getInstance().getMaskedPhone());
    }

    @SingleClick
    @OnClick({R.id.ll_name, R.id.tv_child_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_name:
                EditNameActivity.start(this, userInfo, requestCode);
                break;
            case R.id.tv_child_detail:
                ChildDetailActivity.launch(this);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            userInfo.setReal_name(data.getStringExtra("name"));
            mTvName.setText(userInfo.getName());
        }
    }
}
