/*
 * Crop screen that shows one image under a fixed rectangle and returns the covered part as a new
 * PNG. initData reads the path and the camera flag from the intent, loads the image and, once laid
 * out, fits it to the frame. The operation text click crops, saves and finishes with RESULT_OK and
 * a "path" extra.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import butterknife.BindView;

import app.base.AppConstants;
import app.base.BaseActivity;
import app.network2.BitmapUtils;
import app.network2.FileUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.picture.view.ImageTouchView;
import com.wellatro.qiyuan.picture.view.RectFrameView;

import java.io.File;

public class PictureCropActivity extends BaseActivity {

    @BindView(R.id.itv)
    public ImageTouchView mImageTouchView;
    @BindView(R.id.rfv)
    public RectFrameView mRectFrameView;

    public String imagePath;
    public boolean fromCamera;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_crop;
    }

    public static void launch(Activity activity, int requestCode, String path, boolean isCamera) {
        Intent intent = new Intent();
        intent.setClass(activity, PictureCropActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("is_camera", isCamera);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onOperationTextClick() {
        String path = AppConstants.TEMP_DIR + "crop_" + System.currentTimeMillis() + ".png";
        File file = new File(path);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Bitmap bitmap = mImageTouchView.cropToFrame(mRectFrameView);
        // On a failed save the partial file is removed and the screen stays open, so the user can
        // try again while the source image is kept.
        if (BitmapUtils.saveBitmap(bitmap, path)) {
            // When the caller flagged the image as a camera shot, the source file is deleted once
            // the crop is saved; otherwise it is kept.
            if (fromCamera) {
                FileUtils.deleteFile(imagePath);
            }
            Intent intent = new Intent();
            intent.putExtra("path", path);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            FileUtils.deleteFile(path);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText("裁剪");
        setOperationText("完成");

        fromCamera = getIntent().getBooleanExtra("is_camera", false);
        imagePath = getIntent().getStringExtra("path");
        mImageTouchView.loadImage(imagePath, 1);
        // Posted so the fit runs after layout, when both views have their sizes.
        mImageTouchView.post(() -> mImageTouchView.fitToFrame(mRectFrameView));
    }
}
