/*
 * Binds the preview screen's ViewPager from a root view into mVP and throws when the id is
 * missing. unbind sets it back to null and throws if called a second time.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class PicturePreviewActivity_ViewBinding implements Unbinder {
  public PicturePreviewActivity target;

  @UiThread
  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target) {
    // Uses the window's decor view, so it must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PicturePreviewActivity_ViewBinding(PicturePreviewActivity target, View source) {
    this.target = target;

    target.mVP = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVP'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PicturePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVP = null;
  }
}
