/*
 * Full-screen capture screen on the android.hardware.Camera API that hands a saved JPEG path back
 * to its caller. initData sizes the preview frame and opens the back camera, and openCamera
 * rebuilds the preview and overlay views whenever the lens changes. A shutter tap stores the JPEG
 * bytes in pictureData and freezes the preview; confirm then writes them to a temp file, while
 * back discards them. Screen taps start a tap-to-focus that ends either in autoFocusCallback or in
 * a three-second timeout, and both share the focusing flag and the handler.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.AppConstants;
import app.base.BaseActivity;
import app.network2.BitmapUtils;
import app.network2.ScreenArea;
import app.network2.StatusBarUtils;
import app.network2.ToastUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.view.camera.CameraPreview;
import com.wellatro.qiyuan.view.camera.OverCameraView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraActivity extends BaseActivity {

    @BindView(R.id.iv_camera)
    public ImageView mIvCamera;
    @BindView(R.id.camera_preview_layout)
    public FrameLayout mPreviewLayout;
    @BindView(R.id.iv_back)
    public ImageView mIvBack;
    @BindView(R.id.iv_sure)
    public ImageView mIvSure;
    @BindView(R.id.iv_flash)
    public ImageView mIvFlash;
    @BindView(R.id.iv_take_photo)
    public ImageView mIvTakePhoto;
    @BindView(R.id.fl_take_layout)
    public FrameLayout mFLTakeLayout;

    public Camera camera;                                    //整个相机对象
    public CameraPreview cameraPreview;                        //相机预览界面
    public OverCameraView overCameraView;                      //自定义覆盖在相机上的布局

    public boolean flashOn = false;
    public boolean useFrontCamera;                             //为true时下次打开前置摄像头
    /**
     * Set while a tap-to-focus is running, so further taps are ignored until it ends.
     */
    public boolean focusing = false;
    /**
     * True from the shutter tap until the shot is saved or discarded. It blocks a second capture
     * and focus taps, and it makes back resume the preview.
     */
    public boolean photoTaken = false;
    /**
     * JPEG bytes from the last capture; set back to null on discard.
     */
    public byte[] pictureData;
    /**
     * Created with the activity on the main thread, so the focus timeout also runs there.
     */
    public Handler handler = new Handler();
    public Runnable focusRunnable;

    @SingleClick
    @OnClick({R.id.iv_back, R.id.iv_flash, R.id.iv_sure, R.id.iv_take_photo, R.id.iv_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_flash:
                toggleFlash();
                break;
            case R.id.iv_sure:
                savePicture();
                break;
            case R.id.iv_take_photo:
                // Ignores the shutter while a shot waits for confirm or discard.
                if (!photoTaken)
                    takePicture();
                break;
            case R.id.iv_camera:
                switchCamera();
                break;
        }
    }

    /**
     * The caller gets RESULT_OK with a "path" extra naming the saved JPEG, or result code 1 when
     * saving fails.
     */
    public static void launch(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        //设置状态栏字体深色
        StatusBarUtils.setStatusBarDarkText(this);

        //设置预览view的大小
        ViewGroup.LayoutParams layoutParams = mPreviewLayout.getLayoutParams();
        layoutParams.width = ScreenArea.getScreenWidth(this);
        // Frames the preview at 9:16 portrait: a 1080 px wide screen gives a 1920 px tall frame.
        layoutParams.height = (int) (ScreenArea.getScreenWidth(this) * 16f / 9);

        // useFrontCamera starts false, so the back camera opens first, and the flag then names the
        // front lens for the next switch.
        openCamera(useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        useFrontCamera = !useFrontCamera;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_camera;
    }


    private void switchCamera() {
        openCamera(useFrontCamera ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK);
        useFrontCamera = !useFrontCamera;
    }

    private void toggleFlash() {
        // The flag and the icon change before the camera call, so they stay switched even when the
        // parameters are rejected and the toast shows.
        flashOn = !flashOn;
        mIvFlash.setImageResource(flashOn ? R.drawable.icon_flash_open : R.drawable.icon_flash_close);
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            ToastUtils.show("该设备不支持闪光灯");
        }
    }

    private void takePicture() {
        // Set before the asynchronous capture, so a quick second tap cannot start another one.
        photoTaken = true;
        // Only the JPEG callback is given. When it fires, the controls switch to confirm mode and
        // the preview stays frozen on the shot.
        camera.takePicture(null, null, null, (data, pictureCamera) -> {
            mIvFlash.setVisibility(View.GONE);
            mFLTakeLayout.setVisibility(View.GONE);
            mIvSure.setVisibility(View.VISIBLE);
            pictureData = data;
            camera.stopPreview();
        });
    }

    private void savePicture() {
        String path = AppConstants.TEMP_DIR + "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File targetFile = new File(path);
        if (!targetFile.getParentFile().exists()) {
            targetFile.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(targetFile);
            fos.write(pictureData);
            // Reached only when the whole array was written; a null pictureData makes write throw
            // and leaves this false.
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // If the stream could not even be opened, no result is set, so the caller sees the
            // default RESULT_CANCELED while the screen still finishes.
            if (fos != null) {
                try {
                    fos.close();
                    if (!written) {
                        throw new IOException("picture not written: " + path);
                    }
                    // After each open the flag names the other lens, so false here means the front
                    // camera took the shot. That image is reloaded, turned 180 degrees and written
                    // back over the same path.
                    if (!useFrontCamera) {
                        BitmapUtils.saveBitmap(rotateBitmap(BitmapUtils.readBitmap(path), 180), path);
                    }
                    Intent intent = new Intent();
                    intent.putExtra("path", path);
                    setResult(RESULT_OK, intent);
                } catch (IOException e) {
                    // Writing, closing or rotating failed: result code 1 with no path.
                    setResult(1);
                    e.printStackTrace();
                }
            }
            // Runs on every path, so each confirm closes the screen whether or not saving worked.
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (photoTaken) {
            resumePreview();
        } else {
            finish();
        }
    }

    /**
     * 放弃拍摄的照片，重新开始预览
     */
    private void resumePreview() {
        mIvSure.setVisibility(View.GONE);
        mIvFlash.setVisibility(View.VISIBLE);
        mFLTakeLayout.setVisibility(View.VISIBLE);
        camera.startPreview();
        pictureData = null;
        photoTaken = false;
    }


    /**
     * 触屏事件监听,(拍照预览界面)
     *
     * @param event event
     * @return boolean
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**只有在手指按下时，才会触发相机的对焦*/
        if (event.getAction() == MotionEvent.ACTION_DOWN && !focusing) {
            float x = event.getX();
            float y = event.getY();
            // No focus starts without an open camera or while a shot is shown.
            if (camera == null || photoTaken) {
                return super.onTouchEvent(event);
            }
            // Blocks new focus requests until the callback or the timeout clears it.
            focusing = true;
            overCameraView.setTouchFocusRect(camera, autoFocusCallback, x, y);
            // Timeout path: if no focus callback arrives within 3000 ms, it tells the user and
            // clears the same state the callback would.
            focusRunnable = () -> {
                ToastUtils.show("自动聚焦超时,请调整合适的位置拍摄！");
                focusing = false;
                overCameraView.setFocusing(false);
                overCameraView.clearTouchFocusRect();
            };
            handler.postDelayed(focusRunnable, 3000);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 自动聚焦回调，对焦结束后清除对焦框并取消超时提示
     */
    public Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean success, Camera camera) {
            // Clears the flag and the overlay's focus box and cancels the pending timeout, so it
            // does not fire after a finished focus.
            focusing = false;
            overCameraView.setFocusing(false);
            overCameraView.clearTouchFocusRect();
            handler.removeCallbacks(focusRunnable);
        }
    };

    /**
     * 打开指定的摄像机，并重新添加预览界面和覆盖布局
     *
     * @param cameraType 启用的摄像机类型：前置还是后置
     */
    @SuppressWarnings("deprecation")
    private void openCamera(int cameraType) {
        // Releases the current camera first, because Camera.open throws a RuntimeException while
        // the device is still held.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Drops the old preview and overlay. The new preview is added first and the overlay last,
        // so the overlay draws on top.
        mPreviewLayout.removeAllViews();
        camera = Camera.open(cameraType);
        cameraPreview = new CameraPreview(this, camera);
        overCameraView = new OverCameraView(this);
        mPreviewLayout.addView(cameraPreview);
        mPreviewLayout.addView(overCameraView);
    }

    /**
     * 获取拍摄的照片旋转角
     */
    private int getExifRotation(String path) {
        // Maps the EXIF orientation tag to degrees. Mirrored or unknown values, a missing tag and
        // a read error all give 0.
        int rotationDegrees = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationDegrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationDegrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationDegrees = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationDegrees;
    }

    /**
     * Returns a filtered copy turned by rotateDegree, so 90 or 270 swap width and height. If the
     * copy cannot be allocated, the input comes back unchanged; otherwise the input is recycled,
     * so callers must use only the returned bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
        Bitmap rotateBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        try {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (rotateBitmap == null)
            rotateBitmap = bitmap;
        if (bitmap != rotateBitmap) {
            bitmap.recycle();
        }
        return rotateBitmap;
    }

    @Override
    public void onDestroy() {
        // release() also stops the preview, and does nothing if the preview's surface already
        // released the camera. A focus timeout still pending is dropped with the screen.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        handler.removeCallbacks(focusRunnable);
        super.onDestroy();
    }
}
