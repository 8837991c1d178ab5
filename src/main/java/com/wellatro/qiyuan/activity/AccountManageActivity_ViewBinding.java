/*
 * Connects AccountManageActivity's annotated fields and click handler to its layout. The
 * constructor looks up each view by id, stores it in the activity's fields and routes clicks on
 * both bind buttons to onViewClicked through debouncing listeners. unbind reverses all of this and
 * may run only once per binding.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.RoundTextView;

public class AccountManageActivity_ViewBinding implements Unbinder {
  public AccountManageActivity target;

  public View bindPhoneView;
  public View bindWeChatView;

  @UiThread
  public AccountManageActivity_ViewBinding(AccountManageActivity target) {
    // Without an explicit root, views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountManageActivity_ViewBinding(final AccountManageActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with an error naming the field if the id is absent from the layout.
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rtv_bind_phone, "field 'mRTvBindPhone' and method 'onViewClicked'");
    target.mRTvBindPhone = Utils.castView(view, R.id.rtv_bind_phone, "field 'mRTvBindPhone'", RoundTextView.class);
    // The raw view is kept here so unbind can detach its listener after the activity field is
    // nulled.
    bindPhoneView = view;
    // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_bind_wechat, "field 'mRTvBindWeChat' and method 'onViewClicked'");
    target.mRTvBindWeChat = Utils.castView(view, R.id.rtv_bind_wechat, "field 'mRTvBindWeChat'", RoundTextView.class);
    bindWeChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountManageActivity target = this.target;
    // Clearing target first makes a second unbind call throw here instead of touching nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPhone = null;
    target.mRTvBindPhone = null;
    target.mRTvBindWeChat = null;

    // Detaching listeners drops the anonymous classes that hold a reference to the activity.
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    bindWeChatView.setOnClickListener(null);
    bindWeChatView = null;
  }
}
