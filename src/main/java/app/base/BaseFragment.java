/*
 * Base tab fragment that inflates its layout in onCreateView, binds views to it, registers on
 * EventBus and then calls the subclass's initData. onDestroyView unregisters and closes the
 * loading dialog, so the registration follows the view's lifetime rather than the fragment's.
 */
package app.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.TaggedValue;
import butterknife.ButterKnife;

import com.wellatro.qiyuan.view.Loading;

/**
 * Base of the tab fragments: inflates the layout, binds its views, registers for EventBus
 * messages, then calls initData.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The host activity, set in onCreateView; it stays null until the first view is created.
     */
    public Context context;
    private Loading loading;

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        context = getActivity();
        // The check stops a second register, which EventBus refuses, when the view is created
        // again while the fragment was still registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initData(savedInstanceState);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        dismissLoading();
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TaggedValue event) {
    }

    public float getDimenRes(int resId) {
        return getResources().getDimension(resId);
    }

    public int getDimenPixelSizeRes(int resId) {
        return getResources().getDimensionPixelSize(resId);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        // Without an attached activity there is no window for the dialog, so the call does
        // nothing.
        if (getActivity() == null) {
            return;
        }
        if (loading == null) {
            loading = new Loading(getActivity());
        }
        loading.setContent(msg);
        loading.show();
    }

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
