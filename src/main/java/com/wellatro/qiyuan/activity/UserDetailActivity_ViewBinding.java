/*
 * Looks up the avatar, name and phone views by id, failing if one is missing, and stores them in
 * the activity's fields. A single debouncing listener is shared by the name row and the children
 * row. onViewClicked tells the two apart by view id. The two clickable views are kept in fields so
 * unbind can detach the listener; unbind may run once and throws on a second call.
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
import com.wellatro.qiyuan.widget.RoundedImageView;

/**
 * Binds the avatar, name and phone views and sends clicks on the name and children rows to
 * onViewClicked. unbind undoes all of it.
 */
public class UserDetailActivity_ViewBinding implements Unbinder {
  public UserDetailActivity target;

  public View nameView;
  public View childView;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Searches the decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    target.mRIvAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'mRIvAvatar'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    nameView = Utils.findRequiredView(source, R.id.ll_name, "method 'onViewClicked'");
    childView = Utils.findRequiredView(source, R.id.tv_child_detail, "method 'onViewClicked'");
    // One shared instance for both views. The debounce also drops a quick tap on the other row
    // right after a tap on the first.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    nameView.setOnClickListener(listener);
    childView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDetailActivity target = this.target;
    // The target is nulled first, so a repeated unbind fails here instead of clearing the views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRIvAvatar = null;
    target.mTvName = null;
    target.mTvPhone = null;

    // Removing the listener stops the views from holding the activity through it.
    nameView.setOnClickListener(null);
    nameView = null;
    childView.setOnClickListener(null);
    childView = null;
  }
}
