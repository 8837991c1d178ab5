/*
 * Binds GeneralWebActivity's web view and progress bar from a root view, throwing
 * IllegalStateException if either id is missing or of the wrong type. unbind nulls both fields and
 * throws if called twice.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.CWebView;

public class GeneralWebActivity_ViewBinding implements Unbinder {
  public GeneralWebActivity target;

  @UiThread
  public GeneralWebActivity_ViewBinding(GeneralWebActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GeneralWebActivity_ViewBinding(GeneralWebActivity target, View source) {
    this.target = target;

    target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", CWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralWebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeb = null;
    target.progressBar = null;
  }
}
