/*
 * Finds MineFragment's views in the inflated layout and writes them into the fragment's fields. It
 * also sends clicks on five layout items to the fragment's single onViewClicked(View) method,
 * passing along the clicked view. The constructor runs on the UI thread once the layout exists.
 * unbind() later nulls those fields and removes the listeners. A second unbind() throws
 * IllegalStateException, because target is already null by then.
 */
package com.wellatro.qiyuan.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment, held until unbind(); null means the bindings were already cleared.
   */
  public MineFragment target;

  /**
   * The click-bound views are kept here, not in the fragment, only so unbind() can remove their
   * listeners.
   */
  public View flInDetailView;

  public View myCourseView;

  public View fanKuiView;

  public View setupView;

  public View yaoqingLayoutView;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and its message includes the
    // quoted description. The AsType variant also checks the view's class.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mRIvAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'mRIvAvatar'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mRvChild = Utils.findRequiredViewAsType(source, R.id.rv_child, "field 'mRvChild'", RecyclerView.class);
    target.mTvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'mTvChildName'", TextView.class);
    target.mTvChildAge = Utils.findRequiredViewAsType(source, R.id.tv_child_age, "field 'mTvChildAge'", TextView.class);
    target.mIvChildSex = Utils.findRequiredViewAsType(source, R.id.iv_child_sex, "field 'mIvChildSex'", ImageView.class);
    target.mRvQinYou = Utils.findRequiredViewAsType(source, R.id.rv_qinyou, "field 'mRvQinYou'", RecyclerView.class);
    // The local variable is reused for each click target, so each view is saved to its own field
    // before the variable is reassigned.
    view = Utils.findRequiredView(source, R.id.fl_in_detail, "method 'onViewClicked'");
    flInDetailView = view;
    // Every listener forwards the clicked view, so one onViewClicked(View) serves all five items.
    // The debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_course, "method 'onViewClicked'");
    myCourseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_fan_kui, "method 'onViewClicked'");
    fanKuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setup, "method 'onViewClicked'");
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yaoqing_layout, "method 'onViewClicked'");
    yaoqingLayoutView = view;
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
    MineFragment target = this.target;
    // This guard makes unbind() single-use. Clearing target first means a repeat call fails fast
    // instead of touching stale views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.mRefresh = null;
    target.mRIvAvatar = null;
    target.mTvName = null;
    target.mRvChild = null;
    target.mTvChildName = null;
    target.mTvChildAge = null;
    target.mIvChildSex = null;
    target.mRvQinYou = null;

    // Each anonymous listener captures the final target. Removing the listeners stops the views
    // from keeping the fragment reachable.
    flInDetailView.setOnClickListener(null);
    flInDetailView = null;
    myCourseView.setOnClickListener(null);
    myCourseView = null;
    fanKuiView.setOnClickListener(null);
    fanKuiView = null;
    setupView.setOnClickListener(null);
    setupView = null;
    yaoqingLayoutView.setOnClickListener(null);
    yaoqingLayoutView = null;
  }
}
