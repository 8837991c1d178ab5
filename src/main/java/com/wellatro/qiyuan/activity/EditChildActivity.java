/*
 * Provides a form for adding or editing a child profile with avatar, name, sex, birthday and
 * relation to the user. The in_type extra sets launchType, and an optional ChildBean in in_bean
 * pre-fills the form; together they decide what happens after saving and on back. For the avatar,
 * onPermissionGranted opens the picture picker, and onActivityResult compresses the picked image,
 * shows a preview and uploads it. uploadAvatar stores the returned file id in avatarId. Complete
 * checks all five fields and saveChild posts them: type 0 stores the child in APP and opens
 * MainActivity, while other types post an EventBus TaggedValue of 3 for a new child or 4 for an
 * edited one.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.base.BaseActivity;
import app.api.ApiService;
import app.network.ApiClient;
import app.network.LoadingObserver;
import app.network.util.RxSchedulers;
import app.model.TaggedValue;
import app.network2.DateUtils;
import app.network2.FileUtils;
import app.common.lib.util.ImageCompressor;
import app.network2.KeyboardUtils;
import app.network2.ToastUtils;
import app.network2.image.ImageLoader;
import app.popup.DatePickerPopup;
import app.popup.SelectDictPopup;
import app.aop.SingleClick;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.ChildBean;
import com.wellatro.qiyuan.bean.DictDataBean;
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

public class EditChildActivity extends BaseActivity {

    @BindView(R.id.riv_child_avatar)
    public RoundedImageView mRivChildAvatar;
    @BindView(R.id.et_child_name)
    public EditText mEtChildName;
    @BindView(R.id.tv_child_sex)
    public TextView mTvChildSex;
    @BindView(R.id.tv_child_birthday)
    public TextView mTvChildBirthday;
    @BindView(R.id.tv_child_guanxi)
    public TextView mTvChildGuanxi;

    /**
     * Holds the server's file id, not an image URL. It starts as the existing head_portrait when
     * editing, is replaced only by a successful upload, and must be non-empty to save.
     */
    public String avatarId;
    /**
     * 1 or 2, matching the ids in sexList; 0 means unchosen. initData sets it in both branches, to
     * 1 for a new child.
     */
    public int childSex;
    public String childBirthday;
    /**
     * Uses the ids 1 to 7 from guanxiList; 0 means unchosen and is the starting value for a new
     * child.
     */
    public int childRelation;

    /**
     * Set to 0 when the extra is missing. Type 0 saves into MainActivity and backs out to
     * LoginActivity, type 1 just finishes, and any other value ignores back.
     */
    public int launchType;

    public ChildBean childBean;
    public List<DictDataBean> sexList;
    public List<DictDataBean> guanxiList;

    public DatePickerPopup datePicker;
    public SelectDictPopup sexPicker;
    public SelectDictPopup guanxiPicker;

    public static void startWithType(Context context, int type) {
        Intent intent = new Intent(context, EditChildActivity.class);
        intent.putExtra("in_type", type);
        context.startActivity(intent);
    }

    /**
     * Always uses type 1 with the child attached, so saving posts the edited event 4.
     */
    public static void startEditChild(Context context, ChildBean child) {
        Intent intent = new Intent(context, EditChildActivity.class);
        intent.putExtra("in_type", 1);
        intent.putExtra("in_bean", child);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_child;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.edit_child_title));
        launchType = getIntent().getIntExtra("in_type", 0);
        childBean = (ChildBean) getIntent().getSerializableExtra("in_bean");
        sexList = new ArrayList<>();
        sexList.add(new DictDataBean(1, "男"));
        sexList.add(new DictDataBean(2, "女"));

        guanxiList = new ArrayList<>();
        guanxiList.add(new DictDataBean(1, "妈妈"));
        guanxiList.add(new DictDataBean(2, "爸爸"));
        guanxiList.add(new DictDataBean(3, "奶奶"));
        guanxiList.add(new DictDataBean(4, "爷爷"));
        guanxiList.add(new DictDataBean(5, "外公"));
        guanxiList.add(new DictDataBean(6, "外婆"));
        guanxiList.add(new DictDataBean(7, "其它"));

        if (childBean != null) {
            avatarId = childBean.getHead_portrait();
            ImageLoader.getInstance().display(this, childBean.getHead_portrait_url(), mRivChildAvatar);
            mEtChildName.setText(childBean.getNickname());
            // Places the cursor after the pre-filled name.
            mEtChildName.setSelection(childBean.getNickname().length());
            setSex(childBean.getSex());
            showBirthday(childBean.getBirthday());
            childRelation = childBean.getRelation();
            // The relation is turned into a list index by subtracting one: relation 3 shows "奶奶"
            // at index 2. A relation outside 1 to 7 throws.
            mTvChildGuanxi.setText(guanxiList.get(childRelation - 1).getName());
        } else {
            setSex(1);
        }

        initDatePicker();
    }

    private void initDatePicker() {
        // Birthdays can be picked from 2008-08-08 up to the current moment.
        long minDate = DateUtils.parseTime("2008-08-08", false);
        long maxDate = System.currentTimeMillis();
        // A picked date is formatted and sent through showBirthday, the same path the pre-fill
        // uses, so the text and childBirthday stay in step.
        datePicker = new DatePickerPopup(this, date -> showBirthday(DateUtils.formatMillis(date, false)), minDate, maxDate);
    }

    @SingleClick
    @OnClick({R.id.riv_child_avatar, R.id.tv_child_sex, R.id.iv_child_sex, R.id.tv_child_birthday,
            R.id.iv_child_birthday, R.id.tv_child_guanxi, R.id.iv_child_guanxi, R.id.tv_complete})
    public void onViewClicked(View view) {
        // Hides the keyboard and drops focus from the name field before any popup or picker
        // action, for every click handled here.
        KeyboardUtils.hideSoftInput(mEtChildName);
        mEtChildName.clearFocus();
        switch (view.getId()) {
            case R.id.riv_child_avatar:
                requestStorage();
                break;
            case R.id.tv_child_sex:
            case R.id.iv_child_sex:
                // Each popup is built on first use and reused afterwards, keeping its listener.
                if (sexPicker == null) {
                    sexPicker = new SelectDictPopup(this, sexList, 1)
                            .setDictSelectListener((sex, name) -> setSex(sex));
                }
                sexPicker.show();
                break;
            case R.id.tv_child_birthday:
            case R.id.iv_child_birthday:
                // Seeds the picker with the current birthday, or with 2018-08-08 when none has
                // been chosen yet.
                datePicker.setDate(TextUtils.isEmpty(childBirthday) ? "2018-08-08" : childBirthday);
                break;
            case R.id.tv_child_guanxi:
            case R.id.iv_child_guanxi:
                if (guanxiPicker == null) {
                    guanxiPicker = new SelectDictPopup(this, guanxiList, 1)
                            .setDictSelectListener((relation, name) -> {
                                childRelation = relation;
                                mTvChildGuanxi.setText(name);
                            });
                }
                guanxiPicker.show();
                break;
            case R.id.tv_complete:
                // The checks run in form order, and the first failing one toasts and returns, so
                // only one message appears per tap.
                if (TextUtils.isEmpty(avatarId)) {
                    ToastUtils.show("请上传宝贝头像");
                    return;
                } else if (TextUtils.isEmpty(mEtChildName.getText().toString().trim())) {
                    ToastUtils.show("请填写宝贝姓名");
                    return;
                } else if (childSex == 0) {
                    ToastUtils.show("请选择宝贝性别");
                    return;
                } else if (TextUtils.isEmpty(childBirthday)) {
                    ToastUtils.show("请选择宝贝生日");
                    return;
                } else if (childRelation == 0) {
                    ToastUtils.show("请选择您与宝贝关系");
                    return;
                }
                saveChild();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPermissionGranted() {
        // Uses pickRequestCode so that onActivityResult can recognise the picker's answer.
        PictureSelectActivity.start(this, pickRequestCode);
    }

    public final int pickRequestCode = 1234;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == pickRequestCode) {
            // Only the path extra is read; an empty path ends handling without a preview or
            // upload.
            String path = data.getStringExtra("path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File needCompress = new File(path);
            // The original file is deleted only when compression produced a different file, so the
            // file about to be uploaded is never the one removed here.
            File compress = ImageCompressor.compress(needCompress);
            if (!path.equals(compress.getPath())) {
                FileUtils.deleteFile(path);
            }

            // The preview appears from the local file before the upload finishes. avatarId changes
            // only when the upload succeeds, so a failed upload keeps the previous id, which is
            // empty for a new child.
            ImageLoader.getInstance().display(this, compress.getAbsolutePath(), mRivChildAvatar);
            uploadAvatar(compress);
        }
    }

    private void uploadAvatar(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse(getMimeType(file.getName())), file);
        MultipartBody.Part mBody = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        // The second argument is the current time in whole seconds.
        ApiClient.getInstance().createService(ApiService.class).uploadPostAvatar(APP.getInstance().getBaseUrl().uploadhead.url,
                String.valueOf(System.currentTimeMillis() / 1000), mBody)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<PostAvatarBean>>(this, this) {
                    @Override
                    public void onSuccess(BaseBean<PostAvatarBean> bean) {
                        if (bean.getCode() == 200) {
                            avatarId = bean.getData().getFile_id();
                            // The uploaded file is deleted whatever the outcome, once a response
                            // arrives.
                            file.delete();
                        } else {
                            ToastUtils.show(bean.getMsg());
                            file.delete();
                        }
                    }
                });
    }

    private String getMimeType(String fileName) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try {
            // The encoded name is looked up in the platform's file-name map. An unknown extension,
            // or an encoding failure that leaves the result null, falls back to
            // application/octet-stream.
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(fileName, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private void showBirthday(String birthday) {
        childBirthday = birthday;
        mTvChildBirthday.setText(birthday);
    }

    private void setSex(int sex) {
        this.childSex = sex;
        // 1 shows the first sex string and any other value shows the second.
        mTvChildSex.setText(sex == 1 ? R.string.edit_child_sex1 : R.string.edit_child_sex2);
    }

    private void saveChild() {
        String childName = mEtChildName.getText().toString().trim();
        ApiClient.getInstance().createService(ApiService.class)
                .saveChild(APP.getInstance().getBaseUrl().savechild.url,
                        avatarId, childName, childSex, childBirthday, childRelation, childBean == null ? "" : childBean.getChildren_id())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<ChildBean>>(this, this) {
                    @Override
                    public void onSuccess(BaseBean<ChildBean> bean) {
                        if (bean.getCode() == 200) {
                            if (launchType == 0) {
                                APP.getInstance().setChild(bean.getData());
                                MainActivity.start(EditChildActivity.this);
                            } else {
                                if (childBean == null) {
                                    // 3 announces a newly added child, and 4 an edited one.
                                    EventBus.getDefault().post(new TaggedValue<>(3));
                                } else {
                                    EventBus.getDefault().post(new TaggedValue<>(4));
                                }
                            }
                            // Finishes only on success; on failure the form stays open with the
                            // server message.
                            finish();
                        } else {
                            ToastUtils.show(bean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        if (launchType == 0) {
            LoginActivity.start(this);
            finish();
        } else if (launchType == 1) {
            finish();
        }
    }


    @Override
    public void onDestroy() {
        // datePicker is always created in initData, so it exists here and is dismissed and reset
        // before the activity is torn down.
        datePicker.dismissAndReset();
        KeyboardUtils.hideSoftInput(EditChildActivity.this);
        super.onDestroy();
    }
}
