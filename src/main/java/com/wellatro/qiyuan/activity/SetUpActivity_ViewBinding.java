/*
 * Looks up each required view by id in source, failing if one is missing. It puts the typed views
 * into the target's fields and gives each click id its own debouncing listener that forwards to
 * onViewClicked. The click views are kept in clickViews so unbind can detach their listeners. The
 * two image fields are cast from entries 4 and 5 of that array rather than looked up again. unbind
 * clears everything once; a second call throws.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

/**
 * Binds the version text and the two bind icons, and sends clicks on the six click targets to
 * onViewClicked. unbind undoes all of it.
 */
public class SetUpActivity_ViewBinding implements Unbinder {
  public SetUpActivity target;

  /**
   * Holds views in the same order as the ids array in the constructor, so index 4 is
   * iv_bind_wechat and index 5 is iv_bind_phone.
   */
  public View[] clickViews;

  @UiThread
  public SetUpActivity_ViewBinding(SetUpActivity target) {
    // Searches the whole window's decor view, so it only finds the views after the activity has
    // set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetUpActivity_ViewBinding(final SetUpActivity target, View source) {
    this.target = target;

    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // The order of this array matters: the casts below read positions 4 and 5.
    int[] ids = {R.id.tv_yin_si, R.id.tv_xie_yi, R.id.ll_bind_layout, R.id.tv_login_out, R.id.iv_bind_wechat, R.id.iv_bind_phone};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      View view = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      clickViews[i] = view;
      // The debouncing listener ignores a click that comes right after another one, so a quick
      // double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }
    target.mIvBindWechat = Utils.castView(clickViews[4], R.id.iv_bind_wechat, "field 'mIvBindWechat'", ImageView.class);
    target.mIvBindPhone = Utils.castView(clickViews[5], R.id.iv_bind_phone, "field 'mIvBindPhone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetUpActivity target = this.target;
    // unbind may run only once. The target is nulled before the cleanup that follows.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;
    target.mIvBindPhone = null;
    target.mIvBindWechat = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
