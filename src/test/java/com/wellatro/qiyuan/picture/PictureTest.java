/*
 * Robolectric tests that drive the picture picker, preview, crop and camera activities through
 * their views and shadows, then check the intents, results and files each screen hands on. Each
 * screen is opened from the intent the previous one started, so the tests follow the app's own
 * navigation. The helpers click, idle and item make view events and posted work finish before each
 * assertion. The picker test and the camera test end in the same crop-and-return step. The last
 * test checks the crop frame and image fitting with plain numbers.
 */
package com.wellatro.qiyuan.picture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.AppConstants;
import app.network2.ClickUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.picture.view.ImageTouchView;
import com.wellatro.qiyuan.picture.view.RectFrameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The avatar picture screens: pick from MediaStore by folder, preview, crop; take a photo with the
 * camera; and the crop frame's maths.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    /** Test stand-in for the media provider: rows inserted through the resolver, listed by path. */
    public static class Media extends ContentProvider {
        /**
         * Rows are keyed by their DATA path, so inserting the same path twice replaces the row.
         * The TreeMap lists rows in path order, for example cache/DCIM/a.png, then
         * cache/Pictures/b.png, then cache/gone/c.png.
         */
        final TreeMap<String, ContentValues> rows = new TreeMap<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.put(values.getAsString(MediaStore.Images.Media.DATA), values);
            // The appended segment is the row count after the insert. Replacing an existing path
            // gives the same count again, so it is not a unique id.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, arguments and sort order are ignored. Each row carries exactly two
            // values, so MatrixCursor.addRow throws unless the projection names exactly two
            // columns: the id first, then the path.
            MatrixCursor c = new MatrixCursor(projection);
            int id = 0;
            for (String path : rows.keySet()) {
                // Ids are 1 to n in path order. They are numbered afresh on every query.
                c.addRow(new Object[]{++id, path});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    static void idle() {
        // Runs the tasks already posted to the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        // Zeroing the shared lastClickTime before each click means no click in these tests depends
        // on how soon it follows the previous one.
        ClickUtils.lastClickTime = 0;
        v.performClick();
        idle();
    }

    static View item(RecyclerView rv, int position) {
        // A RecyclerView makes no view holders until it is measured and laid out. The width is
        // 1000 exactly and the height unspecified, then a 3000-tall layout leaves room for the
        // rows used here. A position that is not laid out gives a null holder, which fails here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static File image(File dir, String name) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // Writes a real 300x200 PNG so the path exists on disk and can be decoded.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return open(type, intent).get();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        // Fails unless the intent names the activity class, so a screen can only be opened the way
        // the app itself would open it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, with visibility, before it
        // is returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static PictureSelectActivity openPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA);
        PictureSelectActivity select = Robolectric.buildActivity(PictureSelectActivity.class).setup().get();
        // Polls up to 200 times with a 10 ms sleep between rounds, about two seconds in all, until
        // the folder list has an adapter. It returns even if the adapter never appears, and the
        // assertions that follow then fail.
        for (int i = 0; i < 200 && select.mRVDir.getAdapter() == null; i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException ignored) {
            }
        }
        return select;
    }

    /** Crops with the title-bar "完成" and hands the result back to the picker, which returns it. */
    static String cropAndReturn(PictureSelectActivity select, ShadowActivity.IntentForResult crop) {
        PictureCropActivity c = start(PictureCropActivity.class, crop.intent);
        idle();
        click(c.findViewById(R.id.tv_title_operation));
        String path = shadowOf(c).getResultIntent().getStringExtra("path");
        assertTrue(path.startsWith(AppConstants.TEMP_DIR + "crop_") && new File(path).exists());
        // Delivers the crop result to the picker as if the crop screen had returned. The picker
        // must then finish and pass the same path on to its own caller.
        shadowOf(select).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(c).getResultIntent());
        assertTrue(select.isFinishing());
        assertEquals(path, shadowOf(select).getResultIntent().getStringExtra("path"));
        return path;
    }

    /** MediaStore rows by folder, single choice, preview, crop, and the path back to the caller. */
    @Test
    public void pickPreviewAndCrop() throws Exception {
        File root = RuntimeEnvironment.getApplication().getCacheDir();
        // Registers Media under the MediaStore authority, so the resolver's insert and query on
        // EXTERNAL_CONTENT_URI reach its rows.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        List<File> files = new ArrayList<>();
        files.add(image(new File(root, "DCIM"), "a.png"));
        files.add(image(new File(root, "Pictures"), "b.png"));
        // This file is never written, which gives a row whose picture is missing on disk.
        files.add(new File(root, "gone/c.png"));
        for (File f : files) {
            ContentValues v = new ContentValues();
            v.put(MediaStore.Images.Media.DATA, f.getPath());
            v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
        PictureSelectActivity select = openPicker();
        assertEquals("所有图片", select.mTvDirName.getText().toString());
        // All three rows are listed, including the one whose file is missing.
        assertEquals(3, select.adapter.getItemCount());
        // Selects row 0 in the all-pictures view. Switching to the single-picture folder below
        // then shows another picture in that row.
        click(item(select.mRV, 0).findViewById(R.id.iv_select));
        click(select.findViewById(R.id.ll_switch_dir));
        assertEquals(View.VISIBLE, select.mRVDir.getVisibility());
        assertEquals(3, select.mRVDir.getAdapter().getItemCount());
        click(item(select.mRVDir, 2));
        assertEquals("Pictures", select.mTvDirName.getText().toString());
        assertEquals(View.GONE, select.mRVDir.getVisibility());
        // After choosing the third entry of the folder list, only b.png remains in the grid.
        assertEquals(1, select.adapter.getItemCount());

        ImageView select0 = item(select.mRV, 0).findViewById(R.id.iv_select);
        // The check mark stays with its picture, not with the row that now shows another one.
        assertEquals(R.drawable.icon_picture_unselect, shadowOf(select0.getDrawable()).getCreatedFromResId());
        click(select0);
        assertEquals("完成（1/1）", select.mTvComplete.getText().toString());
        click(select0);
        // Clicking the check twice clears the selection. Completing with nothing selected then
        // starts no screen.
        assertEquals("完成（0/1）", select.mTvComplete.getText().toString());
        click(select.mTvComplete);
        assertNull(shadowOf(select).getNextStartedActivity());

        // Tapping the row itself, not its check mark, opens the preview.
        click(item(select.mRV, 0));
        PicturePreviewActivity preview = start(PicturePreviewActivity.class, shadowOf(select).getNextStartedActivity());
        // The preview pages only through the pictures of the current folder, one here.
        assertEquals(1, preview.mVP.getAdapter().getCount());
        click(preview.findViewById(R.id.tv_title_operation));
        Intent fromPreview = shadowOf(preview).getNextStartedActivity();
        assertEquals(files.get(1).getPath(), fromPreview.getStringExtra("path"));

        click(select0);
        click(select.mTvComplete);
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        // The default passed is true, so this assertion fails if the extra is missing, not only
        // when it is set to true.
        assertFalse(crop.intent.getBooleanExtra("is_camera", true));
        cropAndReturn(select, crop);
        // The crop leaves b.png on disk. Compare the camera test, where the capture is deleted
        // after cropping.
        assertTrue("a picked picture is kept", files.get(1).exists());
    }

    /** Camera: preview, focus on touch, switch to the front camera, take, confirm; the crop then removes the capture. */
    @Test
    public void cameraPhotoIsCroppedAndRemoved() throws Exception {
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            // Id 0 faces back and id 1 faces front, matching Camera.CameraInfo's facing constants
            // 0 and 1.
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        PictureSelectActivity select = openPicker();
        click(select.findViewById(R.id.iv_title_operation));
        ShadowActivity.IntentForResult forCamera = shadowOf(select).getNextStartedActivityForResult();
        ActivityController<CameraActivity> shown = open(CameraActivity.class, forCamera.intent);
        CameraActivity cam = shown.get();
        Camera back = cam.camera;
        // The fake surface holder does not call its callbacks by itself. Calling surfaceCreated
        // here is what starts the preview on the back camera.
        for (SurfaceHolder.Callback cb : shadowOf(cam.cameraPreview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(cam.cameraPreview.getHolder());
        }
        assertTrue(shadowOf(back).isPreviewing());
        cam.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        assertTrue(shadowOf(back).hasRequestedAutoFocus());
        // Reports a successful focus. The activity's focusing flag must be cleared afterwards.
        shadowOf(back).invokeAutoFocusCallback(true, back);
        assertFalse(cam.focusing);

        click(cam.findViewById(R.id.iv_camera));
        assertTrue(shadowOf(back).isReleased());
        // The switch releases the back camera and opens camera id 1, the front one.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(cam.findViewById(R.id.iv_take_photo));
        // The JPEG callback given to takePicture is read from the camera's private field. It is
        // then fed a 160x90 JPEG as if the shot had been taken.
        Camera.PictureCallback jpeg = ReflectionHelpers.getField(cam.camera, "mJpegCallback");
        java.io.ByteArrayOutputStream shot = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, shot);
        jpeg.onPictureTaken(shot.toByteArray(), cam.camera);
        assertEquals(View.VISIBLE, cam.mIvSure.getVisibility());
        assertEquals(View.GONE, cam.mFLTakeLayout.getVisibility());
        // A touch on the shown shot starts no focus, so no timeout toast follows.
        cam.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // Advances the main-looper clock by four seconds, so any delayed focus-timeout message
        // would have run before the toast check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(ShadowToast.getTextOfLatestToast());

        click(cam.mIvSure);
        Intent result = shadowOf(cam).getResultIntent();
        File capture = new File(result.getStringExtra("path"));
        assertTrue(capture.exists() && capture.getName().startsWith("IMG_"));
        // This is the front camera opened by the switch, which the destroyed screen must release.
        Camera front = cam.camera;
        shown.destroy();
        assertTrue("the closed screen releases its camera", shadowOf(front).isReleased());
        shadowOf(select).receiveResult(forCamera.intent, Activity.RESULT_OK, result);
        ShadowActivity.IntentForResult crop = shadowOf(select).getNextStartedActivityForResult();
        // The crop is started with is_camera true this time. The default false would fail the
        // check if the extra were missing.
        assertTrue(crop.intent.getBooleanExtra("is_camera", false));
        cropAndReturn(select, crop);
        assertFalse("the capture is removed after cropping", capture.exists());
    }

    /** The frame is a centred square of 4/5 the shorter side; either orientation is centred on it and cropped to it. */
    @Test
    public void cropFrameMaths() {
        // A bare Activity only supplies a context for the two views.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RectFrameView frame = new RectFrameView(a);
        frame.layout(0, 0, 300, 400);
        // For a 300x400 view, the shorter side is 300, and 4/5 of 300 is 240 for both frame sides.
        assertEquals(240f, frame.getFrameWidth(), 0f);
        assertEquals(240f, frame.getFrameHeight(), 0f);
        // Centring gives x = (300 - 240) / 2 = 30 and y = (400 - 240) / 2 = 80.
        assertEquals(30f, frame.getFramePosition().x, 0f);
        assertEquals(80f, frame.getFramePosition().y, 0f);

        ImageTouchView itv = new ImageTouchView(a);
        itv.setScaleType(android.widget.ImageView.ScaleType.MATRIX);
        itv.layout(0, 0, 300, 400);
        for (int[] size : new int[][]{{200, 100}, {100, 200}}) {
            itv.setImageBitmap(Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888));
            // Each bitmap's shorter side is scaled to the frame. For 200x100 the factor is 2.4,
            // giving 480x240 centred at (150, 200); the portrait 100x200 gives 240x480.
            itv.fitToFrame(frame);
            RectF shown = new RectF(0, 0, size[0], size[1]);
            itv.getImageMatrix().mapRect(shown);
            assertEquals(150f, shown.centerX(), 0.5f);
            assertEquals(200f, shown.centerY(), 0.5f);
            assertEquals(240f, Math.min(shown.width(), shown.height()), 0.5f);
        }
        // Crops the last bitmap set, the portrait one, so the full 240x240 frame lies inside the
        // image.
        Bitmap cropped = itv.cropToFrame(frame);
        assertEquals(240, cropped.getWidth());
        assertEquals(240, cropped.getHeight());
        // A frame past the view's right and bottom edges is cut there; a resized frame is drawn once, at its new size.
        itv.layout(0, 0, 200, 300);
        cropped = itv.cropToFrame(frame);
        // The frame still starts at (30, 80) with side 240, reaching x 270 and y 320. The 200x300
        // view cuts it to 200 - 30 = 170 wide and 300 - 80 = 220 tall.
        assertEquals(170, cropped.getWidth());
        assertEquals(220, cropped.getHeight());
        frame.layout(0, 0, 200, 300);
        RectF drawn = new RectF();
        frame.framePath.computeBounds(drawn, true);
        // Relaid out at 200x300, the frame's side is 4/5 of 200, which is 160. Path bounds of 160
        // show the old 240 square was not kept in the path alongside the new one.
        assertEquals(160f, drawn.width(), 0f);
    }
}
