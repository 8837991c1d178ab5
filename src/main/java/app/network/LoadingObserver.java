/*
 * Base RxJava observer for API calls that drives a loading indicator on a host screen and turns
 * errors into toasts. Constructors that take a host show loading at once. onNext hides the
 * indicator and passes the item to the subclass's onSuccess. onError hides it and picks the toast
 * text by exception type. The host is expected to be a BaseActivity or BaseFragment, and context
 * is used only for toasts.
 */
package app.network;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.base.BaseFragment;

import com.wellatro.qiyuan.http.ApiException;
import com.wellatro.qiyuan.view.EmptyView;

import io.reactivex.observers.ResourceObserver;

import retrofit2.HttpException;

public abstract class LoadingObserver<T> extends ResourceObserver<T> {

    public Context context;
    /**
     * Typed as Object so that either an Activity or a Fragment can be passed; showLoading and
     * hideLoading cast it to BaseActivity or BaseFragment after the instanceof check.
     */
    public Object host;

    public EmptyView emptyView;
    public String message;


    /**
     * With no host, this observer never shows or hides a loading indicator.
     */
    public LoadingObserver(Context context) {
        this.context = context;
    }

    public LoadingObserver(Context context, Object host) {
        this.context = context;
        this.host = host;
        showLoading();
    }

    public LoadingObserver(Context context, EmptyView emptyView) {
        this.context = context;
        this.emptyView = emptyView;
    }

    public LoadingObserver(Context context, Object host, EmptyView emptyView) {
        this.context = context;
        this.host = host;
        this.emptyView = emptyView;
        showLoading();
    }

    /**
     * message is assigned before showLoading runs, so a non-empty msg goes to the host's
     * showLoading(String); a null or empty msg uses the no-argument form.
     */
    public LoadingObserver(Context context, Object host, EmptyView emptyView, String msg) {
        this.context = context;
        this.host = host;
        this.emptyView = emptyView;
        this.message = msg;
        showLoading();
    }


    @Override
    public void onComplete() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        hideLoading();
        // Loading is hidden even when there is no context; only the toast needs one.
        if (context == null) return;

        if (e instanceof ApiException) {
            Toast.makeText(context, ((ApiException) e).getErrorMessage(), Toast.LENGTH_SHORT).show();
        } else if (e instanceof HttpException) {
            Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "未知错误", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onNext(T t) {
        // Exceptions thrown by onSuccess are printed and swallowed here, so they do not reach
        // onError or show a toast.
        try {
            hideLoading();
            onSuccess(t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void onSuccess(T t) throws Exception;


    private void showLoading() {
        if (host == null) return;
        if (host instanceof Activity) {
            if (TextUtils.isEmpty(message)) {
                ((BaseActivity) host).showLoading();
            } else {
                ((BaseActivity) host).showLoading(message);
            }

        } else if (host instanceof Fragment) {
            if (TextUtils.isEmpty(message)) {
                ((BaseFragment) host).showLoading();
            } else {
                ((BaseFragment) host).showLoading(message);
            }
        }

    }


    private void hideLoading() {
        if (host == null) return;
        if (host instanceof Activity) {
            ((BaseActivity) host).dismissLoading();
        } else if (host instanceof Fragment) {
            ((BaseFragment) host).dismissLoading();
        }
    }
}
