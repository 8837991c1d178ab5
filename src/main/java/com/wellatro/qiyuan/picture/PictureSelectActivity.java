/*
 * Lets the user pick one picture from device storage, browsing by folder. loadImages queries
 * MediaStore on a worker thread, fills the shared dirs list and posts messages to handler on the
 * main thread: message 1 shows the "all pictures" entry, message 2 attaches the folder list.
 * selectDir refills the shared pictures list behind the grid, and selectedPosition is kept in step
 * between this activity and PictureAdapter. Finishing a pick or taking a photo opens the crop
 * screen under previewRequestCode, and an OK result for that code is handed back to the caller and
 * closes this screen.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.BaseActivity;
import app.network2.DensityUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.picture.adapter.PictureAdapter;
import com.wellatro.qiyuan.picture.adapter.PictureDirAdapter;
import com.wellatro.qiyuan.picture.bean.PictureBean;
import com.wellatro.qiyuan.picture.bean.PictureDirBean;
import com.wellatro.qiyuan.view.GridSpacingItemDecoration;
import com.wellatro.qiyuan.view.LinearItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择
 */
public class PictureSelectActivity extends BaseActivity {

    @BindView(R.id.rv)
    public RecyclerView mRV;
    @BindView(R.id.tv_dir_name)
    public TextView mTvDirName;
    @BindView(R.id.tv_complete)
    public TextView mTvComplete;
    @BindView(R.id.rv_dir)
    public RecyclerView mRVDir;
    /**
     * Built over the pictures list; selectDir refills that same list in place and then notifies
     * this adapter, so the list must not be replaced by a new one.
     */
    public PictureAdapter adapter;
    /**
     * Once loading has run, index 0 is the "all pictures" entry, followed by one entry per parent
     * folder found; entries are added from the loader thread.
     */
    public List<PictureDirBean> dirs; // 图片文件夹
    public List<PictureBean> pictures; // 图片数据
    /**
     * Used both for the preview screen and for the crop screen, so an OK result from either is
     * forwarded to the caller.
     */
    public final int previewRequestCode = 1234; // 预览
    public final int cameraRequestCode = 1235; // 拍照
    /**
     * Index into pictures, or -1 when nothing is picked; at most one picture can be picked, so the
     * counter reads 0/1 or 1/1.
     */
    public int selectedPosition = -1; // 当前选中的图片下标

    /**
     * The request code is the caller's own; the caller later receives whatever data the preview or
     * crop screen returned with RESULT_OK.
     */
    public static void start(Activity activity, int request) {
        Intent intent = new Intent(activity, PictureSelectActivity.class);
        activity.startActivityForResult(intent, request);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_picture_select;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText("选择图片");

        setOperationIcon(R.drawable.icon_camera);

        // Must run before loadImages, because it creates the dirs and pictures lists that the
        // loader thread and handler write to.
        initViews();

        loadImages();

    }

    @Override
    public void onOperationIconClick() {
        // 申请权限
        requestStorageAndCamera();
    }

    @Override
    public void onPermissionGranted() {
        // 打开拍照页面
        openCamera();
    }

    private void openCamera() {
        CameraActivity.launch(this, cameraRequestCode);
    }

    private void initViews() {
        dirs = new ArrayList<>();
        pictures = new ArrayList<>();
        // Three columns, matching the one-third-of-screen-width cell height computed in
        // PictureAdapter.
        mRV.setLayoutManager(new GridLayoutManager(this, 3));
        // 间距
        mRV.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtils.dp2px(this, 2.0F), true));

        // Starting to drag the grid closes an open folder list, so it never stays over the
        // pictures while scrolling.
        mRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mRVDir.getVisibility() != View.GONE) {
                        mRVDir.setVisibility(View.GONE);
                    }
                }
            }
        });

        adapter = new PictureAdapter(pictures);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The preview gets the whole current folder list plus the tapped index, not just
                // one picture.
                PicturePreviewActivity.launch(PictureSelectActivity.this, previewRequestCode, pictures, position);
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a different picture clears the old checkmark and selects the new one;
                // tapping the selected one again clears the selection. The old checkmark is
                // redrawn by position, as its row may show another picture by now.
                if (position != selectedPosition) {
                    if (selectedPosition != -1) {
                        adapter.notifyItemChanged(selectedPosition);
                    }
                    ((ImageView) view).setImageResource(R.drawable.icon_picture_select);
                    selectedPosition = position;
                    mTvComplete.setText("完成（1/1）");
                } else {
                    ((ImageView) view).setImageResource(R.drawable.icon_picture_unselect);
                    mTvComplete.setText("完成（0/1）");
                    selectedPosition = -1;
                }
                // Copies the choice into the adapter so rows that are rebound later draw the right
                // check mark.
                PictureSelectActivity.this.adapter.selectedPosition = selectedPosition;
            }
        });

        mRV.setAdapter(adapter);

        mRVDir.setLayoutManager(new LinearLayoutManager(this));
        mRVDir.addItemDecoration(new LinearItemDecoration(this, 2.0F, R.color.white));
    }

    /**
     * 处理图片加载结果
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        // Created while the activity is being built on the main thread, so the no-argument Handler
        // uses the main looper and the loader thread can post UI work to it.
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    // Guards against a message arriving before any entry exists; with entries
                    // present, index 0 is the "all pictures" entry.
                    if (dirs == null || dirs.isEmpty()) {
                        return;
                    }
                    selectDir(dirs.get(0));
                    break;
                case 2:
                    // Wraps the same dirs list, so a row position is also the index into dirs.
                    BaseQuickAdapter dirAdapter = new PictureDirAdapter(dirs);
                    dirAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            selectDir(dirs.get(position));
                        }
                    });
                    mRVDir.setAdapter(dirAdapter);
                    break;
            }
        }
    };

    private void loadImages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 通过ContentProvider查询所有图片
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;// 所有图片
                // Only the id and file path are read; the three MIME types are ORed in the
                // selection and rows come back sorted by path.
                String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
                String[] selection = {"image/jpeg", "image/bmp", "image/png"};
                Cursor cursor = getContentResolver().query(uri, projections, MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=? or "
                        + MediaStore.Images.ImageColumns.MIME_TYPE + "=?", selection, MediaStore.Images.Media.DATA + " asc");

                // 所有图片
                PictureDirBean allPictures = new PictureDirBean("所有图片");
                File file;
                // With no cursor only the empty "all pictures" entry is shown; message 2 is never
                // sent, so the folder switch button stays inert because mRVDir has no adapter.
                if (cursor == null) {
                    dirs.add(allPictures);
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                    return;
                }
                // First pass: every row goes into "all pictures" without checking that the file
                // exists.
                while (cursor.moveToNext()) {
                    allPictures.addPicture(new PictureBean(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA))));
                }
                dirs.add(allPictures);
                Message msg = new Message();
                msg.what = 1;
                // Sent before the folder pass so the grid can fill while folders are still being
                // grouped.
                handler.sendMessage(msg);

                // Second pass rewinds the same cursor and groups pictures by parent folder,
                // skipping files or folders that no longer exist.
                if (cursor.moveToFirst()) {
                    do {
                        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        file = new File(path);
                        File parentFile = new File(path).getParentFile();
                        if (!file.exists() || parentFile == null || !parentFile.exists()) {
                            continue;
                        }
                        // list() returns null when the parent is not a directory or cannot be
                        // read, so such pictures are left out of every folder entry.
                        if (parentFile.list() == null) {
                            continue;
                        }
                        // Linear search over dirs; for example /sdcard/DCIM/Camera/a.jpg creates a
                        // "Camera" entry with that folder path, and a later
                        // /sdcard/DCIM/Camera/b.jpg is appended to it.
                        PictureDirBean dirBean = findDir(parentFile);
                        // 文件夹不存在，新建文件夹
                        if (dirBean == null) {
                            // findDir matches the folder name against getDirName() and the full
                            // path against getDirPath(), so these two values must stay in this
                            // pairing.
                            PictureDirBean dir = new PictureDirBean(parentFile.getName());
                            dir.setDirPath(parentFile.getPath());
                            dir.addPicture(new PictureBean(path));
                            dirs.add(dir);
                        } else {
                            // 文件夹存在，添加到图片集合中
                            dirBean.addPicture(new PictureBean(path));
                        }
                    } while (cursor.moveToNext());
                }

                cursor.close();

                Message message = new Message();
                message.what = 2;
                // Sent only after the cursor is closed and every folder entry exists, so the
                // folder list never appears half built.
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * 查找文件夹是否存在
     *
     * @param parentFile 父文件
     * @return 存在返回文件夹pojo，不存在返回null
     */
    private PictureDirBean findDir(File parentFile) {
        // An empty folder name, as for the file system root, makes the caller create a new entry
        // instead of matching one.
        if (dirs.isEmpty() || TextUtils.isEmpty(parentFile.getName())) {
            return null;
        }
        for (PictureDirBean dir : dirs) {
            // Both name and path must match, so two folders named the same in different places
            // stay separate.
            if (parentFile.getName().equals(dir.getDirName()) && parentFile.getPath().equals(dir.getDirPath())) {
                return dir;
            }
        }
        return null;
    }

    /**
     * 选择文件夹
     *
     * @param data 文件夹bean
     */
    private void selectDir(PictureDirBean data) {
        // Picking a folder closes the folder list and drops any earlier pick, since its index
        // would point into the old list.
        if (mRVDir.getVisibility() != View.GONE) {
            mRVDir.setVisibility(View.GONE);
        }
        // 重置计数
        mTvComplete.setText("完成（0/1）");
        // 清空选中数据
        selectedPosition = -1;
        adapter.selectedPosition = -1;

        mTvDirName.setText(data.getDirName());

        pictures.clear();

        pictures.addAll(data.getPictures());

        // A full refresh is needed because the whole list changes size and content.
        adapter.notifyDataSetChanged();
    }

    @SingleClick
    @OnClick({R.id.tv_complete, R.id.ll_switch_dir})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_complete:
                // With nothing picked the button does nothing.
                if (selectedPosition == -1) {
                    return;
                }
                // The final false flag is also passed for a gallery pick, while the camera path
                // passes true.
                PictureCropActivity.launch(PictureSelectActivity.this, previewRequestCode, pictures.get(selectedPosition).getPath(), false);
                break;
            case R.id.ll_switch_dir:
                // The folder list can only be toggled after message 2 has set its adapter.
                if (mRVDir.getAdapter() == null) {
                    return;
                }
                if (mRVDir.getVisibility() == View.VISIBLE) {
                    mRVDir.setVisibility(View.GONE);
                } else {
                    mRVDir.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预览的返回结果
        if (resultCode == RESULT_OK && requestCode == previewRequestCode) {
            // The preview or crop data is forwarded untouched to whoever opened this screen.
            setResult(RESULT_OK, data);
            finish();
        }
        // 拍照的返回结果
        if (resultCode == RESULT_OK && requestCode == cameraRequestCode) {
            // The camera screen returns the photo file path in the "path" extra; an empty value
            // ends the flow without cropping.
            String path = data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // The crop screen is opened under previewRequestCode, so its OK result comes back
            // through the branch above and closes this screen.
            PictureCropActivity.launch(this, previewRequestCode, path, true);
        }
    }

}
