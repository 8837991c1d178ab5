/*
 * Connects PictureSelectActivity to its layout: the constructor looks up four views by id, assigns
 * them to the activity's fields and routes clicks on tv_complete and ll_switch_dir to
 * onViewClicked through debouncing listeners. unbind clears those fields and listeners and may run
 * only once.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class PictureSelectActivity_ViewBinding implements Unbinder {
  public PictureSelectActivity target;

  public View viewComplete;

  public View viewSwitchDir;

  @UiThread
  public PictureSelectActivity_ViewBinding(PictureSelectActivity target) {
    // Without an explicit root view, lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureSelectActivity_ViewBinding(final PictureSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mTvDirName = Utils.findRequiredViewAsType(source, R.id.tv_dir_name, "field 'mTvDirName'", TextView.class);
    // tv_complete is both a bound field and a click target, so it is found once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_complete, "field 'mTvComplete' and method 'onViewClicked'");
    target.mTvComplete = Utils.castView(view, R.id.tv_complete, "field 'mTvComplete'", TextView.class);
    viewComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRVDir = Utils.findRequiredViewAsType(source, R.id.rv_dir, "field 'mRVDir'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_switch_dir, "method 'onViewClicked'");
    viewSwitchDir = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureSelectActivity target = this.target;
    // A second unbind call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRV = null;
    target.mTvDirName = null;
    target.mTvComplete = null;
    target.mRVDir = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    viewComplete.setOnClickListener(null);
    viewComplete = null;
    viewSwitchDir.setOnClickListener(null);
    viewSwitchDir = null;
  }
}
