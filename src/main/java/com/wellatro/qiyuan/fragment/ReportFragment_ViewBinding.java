/*
 * Finds ReportFragment's four bound views and makes clicks on iv_shaixuan call the fragment's
 * no-argument onViewClicked(). unbind() nulls the fragment's fields, removes the listener and
 * throws if called twice.
 */
package com.wellatro.qiyuan.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.view.EmptyView;

public class ReportFragment_ViewBinding implements Unbinder {
  public ReportFragment target;

  /**
   * Kept only so unbind() can remove its click listener.
   */
  public View shaixuanView;

  @UiThread
  public ReportFragment_ViewBinding(final ReportFragment target, View source) {
    this.target = target;

    View view;
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
    target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty, "field 'mEmptyView'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.iv_shaixuan, "method 'onViewClicked'");
    shaixuanView = view;
    // The clicked view is not passed on, because the fragment's handler takes no arguments. Rapid
    // repeat clicks are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view = null;
    target.mRefresh = null;
    target.mRV = null;
    target.mEmptyView = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    shaixuanView.setOnClickListener(null);
    shaixuanView = null;
  }
}
