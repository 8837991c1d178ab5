/*
 * Lists the user's children, opens the editor for the ones they own, and lets them change an
 * avatar or save an entry. initData creates childList, wires the RecyclerView and adapter to it,
 * then fetches from the server. An avatar tap records the tapped image view and child in
 * avatarView and currentChild and asks for storage permission. onPermissionGranted opens the
 * picture selector, and onActivityResult uploads the chosen file. The upload callback writes the
 * new file id and bitmap into those two recorded objects. A successful save posts event code 4,
 * and codes 3 and 4 trigger a refetch.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.aop.SingleClick;
import app.api.ApiService;
import app.base.BaseActivity;
import app.model.TaggedValue;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.network2.BitmapUtils;
import app.network2.KeyboardUtils;
import app.network2.ToastUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.adapter.ChildDetailAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.PostAvatarBean;
import com.wellatro.qiyuan.picture.PictureSelectActivity;
import com.wellatro.qiyuan.widget.RoundedImageView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class ChildDetailActivity extends BaseActivity {

    /**
     * The adapter holds this same list instance, so refreshes clear and refill it in place rather
     * than replacing it.
     */
    public List<ChildBean> childList;
    public ChildDetailAdapter adapter;
    /**
     * avatarView and currentChild hold the target of the latest avatar tap. A second tap before an
     * upload finishes redirects that upload's result.
     */
    public RoundedImageView avatarView;
    public ChildBean currentChild;
    /**
     * Used to launch the picture selector and matched in onActivityResult to recognise its result.
     */
    public final int requestCode=1234;
    @BindView(R.id.rv)
    public RecyclerView mRv;

    /**
     * Only requests storage permission. The picker itself opens from onPermissionGranted.
     */
    private void pickAvatar() {
        requestStorage();
    }

    private void setupRecyclerView() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChildDetailAdapter(this, childList);
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter,view,position)->{
            ChildBean bean = childList.get(position);
            // Entries with is_mine other than 1 are shown but cannot be opened for editing.
            if(bean.getIs_mine() != 1) {
                return;
            }
            EditChildActivity.startEditChild(activity, bean);
        });
        adapter.setListener(new ChildDetailAdapter.ChildEventListener() {
            @Override
            @SingleClick
            public void onAvatarClick(RoundedImageView imageView, ChildBean bean) {
                avatarView = imageView;
                currentChild = bean;
                pickAvatar(ChildDetailActivity.this);

            }
            @Override
            public void onEditClick(ChildBean bean) {
                // An edit from the adapter is sent to the server at once, with no confirm step.
                saveChild(bean);
            }
        });

        // Any scroll state change, including the start of a drag, hides the soft keyboard.
        mRv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                KeyboardUtils.hideSoftInput(ChildDetailActivity.this);
            }
        });
    }

    private void fetchChildren() {
        ApiClient.getInstance().createService(ApiService.class)
                .getChildList(APP.getInstance().getBaseUrl().children.url)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<List<ChildBean>>>(this, this) {
                    @Override
                    public void onSuccess(BaseBean<List<ChildBean>> bean) {
                        if (bean.getCode() == 200) {
                            // A 200 reply with null data keeps the current list rather than
                            // emptying it.
                            if (bean.getData() == null){
                                return;
                            }
                            childList.clear();
                            childList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_child_detail;
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, ChildDetailActivity.class));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.child_detail_title));
        setOperationText(getStringRes(R.string.child_detail_add));
        childList = new ArrayList<>();
        setupRecyclerView();
        fetchChildren();
    }

    @Override
    public void onOperationTextClick() {
        // Type 1 opens the editor in add mode, with no existing child.
        EditChildActivity.startWithType(this, 1);
    }


    @Override
    public void onEventMessage(TaggedValue value) {
        switch (value.getCode()){
            // Code 4 is what saveChild posts after a successful save, and both codes reload the
            // whole list from the server.
            case 3:
            case 4:
                fetchChildren();
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and this screen's request code must match. An empty "path" extra
        // uploads nothing.
        if(resultCode==RESULT_OK&&requestCode==this.requestCode){
            String path = data.getStringExtra("path");
            if (TextUtils.isEmpty(path))return;
            uploadHead(new File(path));
        }
    }

    @Override
    public void onPermissionGranted() {
        PictureSelectActivity.start(this, requestCode);
    }

    private void uploadHead(final File f) {
        // The MIME type comes from the file name, and the file is sent under form field "image".
        RequestBody requestBody = RequestBody.create(MediaType.parse(guessMimeType(f.getName())), f);
        MultipartBody.Part partContent = MultipartBody.Part.createFormData("image", f.getName(),requestBody);
        // The second argument is the current Unix time in seconds, for example 1,500,000,123 ms /
        // 1000 = 1,500,000.
        ApiClient.getInstance().createService(ApiService.class)
                .uploadPostAvatar(APP.getInstance().getBaseUrl().uploadhead.url, String.valueOf(System.currentTimeMillis() / 1000),partContent)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<PostAvatarBean>>(this, this) {
                    @Override
                    public void onSuccess(BaseBean<PostAvatarBean> bean) {
                        if (bean.getCode() == 200) {
                            // The returned file_id becomes the child's head_portrait, which
                            // saveChild sends on the next save.
                            currentChild.setHead_portrait(bean.getData().getFile_id());
                            Bitmap bitmap = BitmapUtils.decodeFile(f);
                            currentChild.setAvatar(bitmap);
                            avatarView.setImageBitmap(bitmap);
                            // The picked file is deleted whether or not the server accepted it.
                            f.delete();
                        } else {
                            ToastUtils.show(bean.getMsg());
                            f.delete();
                        }
                    }
                });
    }


    /**
     * Sends every editable field plus children_id, so the server receives the full record each
     * time.
     */
    private void saveChild(ChildBean bean) {
        ApiClient.getInstance().createService(ApiService.class)
                .saveChild(APP.getInstance().getBaseUrl().savechild.url, bean.getHead_portrait(), bean.getNickname(), bean.getSex(), bean.getBirthday(), bean.getRelation(), bean.getChildren_id())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<ChildBean>>(this, this) {
                    @Override
                    public void onSuccess(BaseBean<ChildBean> bean) {
                        if (bean.getCode() == 200) {
                            EventBus.getDefault().post(new TaggedValue<>(4));

                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }


    /**
     * Looks up the URL-encoded file name in the platform file name map. Unknown extensions fall
     * back to application/octet-stream, while a name such as "photo.png" typically maps to
     * image/png.
     */
    private String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try {
            // UTF-8 is always supported in Java, so the catch path leaves contentTypeFor null and
            // leads to the fallback.
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(path, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }


    /**
     * Static entry point used by the adapter listener to start avatar selection on this instance.
     */
    public static void pickAvatar(ChildDetailActivity activity) {
        activity.pickAvatar();
    }

}
