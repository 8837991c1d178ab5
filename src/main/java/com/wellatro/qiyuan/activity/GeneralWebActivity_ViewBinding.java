package com.wellatro.qiyuan.activity;

import a.b.i;
import a.b.u0;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.CWebView;

/**
 * Binds only the web view and the progress bar. With no listeners, unbind just clears the fields.
 */
public class GeneralWebActivity_ViewBinding implements Unbinder {
  public GeneralWebActivity target;

  @u0
  public GeneralWebActivity_ViewBinding(GeneralWebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @u0
  public GeneralWebActivity_ViewBinding(GeneralWebActivity target, View source) {
    this.target = target;

    target.mWeb = Utils.findRequiredViewAsType(source, R.id.web, "field 'mWeb'", CWebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @i
  public void unbind() {
    GeneralWebActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeb = null;
    target.progressBar = null;
  }
}
