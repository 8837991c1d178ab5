/*
 * Binds the rv RecyclerView into CoursePreviewActivity.mRv and clears it again in unbind. The
 * one-argument constructor searches from the activity's decor view.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

/**
 * Binds only the RecyclerView. The header views live in a separately inflated layout, so
 * initHeaderView looks them up itself.
 */
public class CoursePreviewActivity_ViewBinding implements Unbinder {
  public CoursePreviewActivity target;

  @UiThread
  public CoursePreviewActivity_ViewBinding(CoursePreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CoursePreviewActivity_ViewBinding(CoursePreviewActivity target, View source) {
    this.target = target;

    // A missing rv id makes the lookup fail immediately, naming mRv in the error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoursePreviewActivity target = this.target;
    // Once the first unbind has nulled target, any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
