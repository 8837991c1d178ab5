/*
 * Connects a LoginActivity to its layout. The constructor looks up each required view by id and
 * stores the phone and code inputs, the clear icon, the get-code text and the login button in the
 * activity's fields. It gives six clickable views a debouncing listener that calls the activity's
 * onViewClicked with the clicked view. The binding keeps its own references to those six views so
 * unbind can detach their listeners later; unbind must follow the constructor once, and a second
 * call throws.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class LoginActivity_ViewBinding implements Unbinder {
    public LoginActivity target;
    /**
     * Held only so unbind can remove this view's listener; there is one such field per clickable
     * view.
     */
    public View ivClearView;
    public View tvGetCodeView;
    public View btnLoginView;
    public View wechatLoginView;
    public View userAgreementView;
    public View privacyPolicyView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root to search, so the whole activity layout is
        // covered.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        // Reused for each lookup: a view that is both a field and a click target is found once,
        // cast for the field, then given its listener.
        View view;
        // A missing id makes findRequiredView throw, and this description string names the field
        // and method in that error.
        view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        ivClearView = view;
        // ButterKnife's debouncing listener drops repeat clicks that arrive in quick succession
        // before forwarding to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        btnLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These three views get only a click listener and no activity field.
        view = Utils.findRequiredView(source, R.id.wechat_login, "method 'onViewClicked'");
        wechatLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_yhxy, "method 'onViewClicked'");
        userAgreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ystk, "method 'onViewClicked'");
        privacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call finds target null and fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etPhone = null;
        target.ivClear = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.btnLogin = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        ivClearView.setOnClickListener(null);
        ivClearView = null;
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        btnLoginView.setOnClickListener(null);
        btnLoginView = null;
        wechatLoginView.setOnClickListener(null);
        wechatLoginView = null;
        userAgreementView.setOnClickListener(null);
        userAgreementView = null;
        privacyPolicyView.setOnClickListener(null);
        privacyPolicyView = null;
    }
}
