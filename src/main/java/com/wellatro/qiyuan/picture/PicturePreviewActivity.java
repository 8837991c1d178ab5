/*
 * Pager that previews a list of pictures and sends the current one to the crop screen. launch
 * passes the list as Gson JSON plus a start position, and initData parses it back and feeds the
 * pager. When the crop returns RESULT_OK, its intent, with the cropped "path", becomes this
 * screen's result and the screen closes; any other crop result leaves the preview open.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.base.BaseActivity;
import app.picture.adapter.PicturePagerAdapter;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.picture.bean.PictureBean;

import java.util.List;

public class PicturePreviewActivity extends BaseActivity {

    @BindView(R.id.vp)
    public ViewPager mVP;

    /**
     * Tags the crop request so onActivityResult forwards only results from that launch.
     */
    public final int cropRequestCode = 1234;
    public List<PictureBean> pictures;

    public static void launch(Activity activity, int requestCode, List<PictureBean> pictures, int position) {
        Intent intent = new Intent();
        intent.setClass(activity, PicturePreviewActivity.class);
        intent.putExtra("list", new Gson().toJson(pictures));
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == cropRequestCode) {
            setResult(RESULT_OK, data);
            finish();
        }

    }

    @Override
    public void onOperationTextClick() {
        // Passes false for isCamera, so the crop screen keeps the original file.
        PictureCropActivity.launch(this, cropRequestCode, pictures.get(mVP.getCurrentItem()).getPath(), false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText("图片预览");
        setOperationText("完成");

        String list = getIntent().getStringExtra("list");
        // With an empty or missing list extra, pictures stays null and the adapter receives null.
        if (!TextUtils.isEmpty(list)) {
            pictures = new Gson().fromJson(list, new TypeToken<List<PictureBean>>() {
            }.getType());
        }

        PicturePagerAdapter adapter = new PicturePagerAdapter(this, pictures);
        mVP.setAdapter(adapter);
        mVP.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_preview;
    }
}
