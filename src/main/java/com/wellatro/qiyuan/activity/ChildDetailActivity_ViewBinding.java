/*
 * Finds ChildDetailActivity's RecyclerView in the layout and assigns it to mRv, then clears that
 * field again on unbind.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class ChildDetailActivity_ViewBinding implements Unbinder {
  public ChildDetailActivity target;

  @UiThread
  public ChildDetailActivity_ViewBinding(ChildDetailActivity target) {
    // With no explicit root, the lookup searches the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildDetailActivity_ViewBinding(ChildDetailActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildDetailActivity target = this.target;
    // Nulling target before the field makes a second unbind throw instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
