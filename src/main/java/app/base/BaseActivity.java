/*
 * Base screen class whose onCreate sets the layout, looks up the optional title bar, binds views,
 * registers on EventBus and then hands over to the subclass's initData. onDestroy undoes the
 * registration and closes any loading dialog. Subclasses react through the empty hooks: the title
 * bar operation clicks, onPermissionGranted after the storage or camera check, onEventMessage and
 * onRetry.
 */
package app.base;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.TaggedValue;
import butterknife.ButterKnife;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.view.Loading;

/**
 * Base of every screen: sets the layout, binds its views, registers for EventBus messages and
 * drives the shared title bar (layout_title_bar) when the layout includes it.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches, so results for requests made elsewhere
     * are ignored.
     */
    private static final int REQUEST_PERMISSIONS = 1000;

    /**
     * The screen itself, kept for subclasses that need an Activity reference inside listeners.
     */
    public Activity activity;
    private Loading loading;
    private TextView tvTitle;
    private TextView tvOperation;
    private ImageView ivOperation;

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    /**
     * Order matters: the title bar lookups need the content view already set, and initData runs
     * last so it can use bound views and receive events.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        initTitleBar();
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register in onCreate, and dismissing the dialog keeps
        // it from outliving the window it belongs to.
        EventBus.getDefault().unregister(this);
        dismissLoading();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TaggedValue event) {
    }

    /**
     * Each view is looked up by id and may be absent when the layout has no title bar, so every
     * use below checks for null.
     */
    private void initTitleBar() {
        tvTitle = findViewById(R.id.tv_title);
        tvOperation = findViewById(R.id.tv_title_operation);
        ivOperation = findViewById(R.id.iv_title_operation);
        View back = findViewById(R.id.iv_title_back);
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }
        if (tvOperation != null) {
            tvOperation.setOnClickListener(v -> onOperationTextClick());
        }
        if (ivOperation != null) {
            ivOperation.setOnClickListener(v -> onOperationIconClick());
        }
    }

    public void setTitleText(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /**
     * Gives "" when the layout has no title view.
     */
    public String getTitleText() {
        return tvTitle == null ? "" : tvTitle.getText().toString();
    }

    /**
     * The operation text is shown only once some text is set.
     */
    public void setOperationText(String text) {
        if (tvOperation != null) {
            tvOperation.setText(text);
            tvOperation.setVisibility(View.VISIBLE);
        }
    }

    public void setOperationIcon(@DrawableRes int resId) {
        if (ivOperation != null) {
            ivOperation.setImageResource(resId);
            ivOperation.setVisibility(View.VISIBLE);
        }
    }

    public void onOperationTextClick() {
    }

    public void onOperationIconClick() {
    }

    public String getStringRes(int resId) {
        return getResources().getString(resId);
    }

    public int getColorRes(int resId) {
        return ContextCompat.getColor(this, resId);
    }

    public float getDimenRes(int resId) {
        return getResources().getDimension(resId);
    }

    public void requestStorage() {
        requestPermissions(false);
    }

    public void requestStorageAndCamera() {
        requestPermissions(true);
    }

    /**
     * From Android 13 on, pictures are read with READ_MEDIA_IMAGES; the app writes only into its
     * own cache.
     */
    private void requestPermissions(boolean camera) {
        // Example: on Android 13 with camera true, wanted is READ_MEDIA_IMAGES and CAMERA; if only
        // CAMERA is granted, missing holds just READ_MEDIA_IMAGES and the system asks for that
        // one.
        List<String> missing = new ArrayList<>();
        List<String> wanted = Build.VERSION.SDK_INT >= 33
                ? new ArrayList<>(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES))
                : new ArrayList<>(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (camera) {
            wanted.add(Manifest.permission.CAMERA);
        }
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Everything already granted: the hook runs at once, with no system dialog and no result
        // callback.
        if (missing.isEmpty()) {
            onPermissionGranted();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // A single denied permission ends the flow silently, and onPermissionGranted is not
        // called.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onPermissionGranted();
    }

    public void onPermissionGranted() {
    }

    public void showLoading() {
        showLoading(null);
    }

    /**
     * Skipped while the screen is finishing, since a dialog cannot be shown on a closing window.
     */
    public void showLoading(String msg) {
        if (isFinishing()) {
            return;
        }
        // Created once and reused; msg null is passed straight to the dialog.
        if (loading == null) {
            loading = new Loading(this);
        }
        loading.setContent(msg);
        loading.show();
    }

    /**
     * Safe to call repeatedly, because it only dismisses a dialog that is showing.
     */
    public void dismissLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * Called by EmptyView's refresh button.
     */
    public void onRetry() {
    }
}
