/*
 * Binds the crop screen's image view and frame view from a root view into PictureCropActivity's
 * fields. It throws with the field description when an id is missing, and unbind clears both
 * fields.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.picture.view.ImageTouchView;
import com.wellatro.qiyuan.picture.view.RectFrameView;

public class PictureCropActivity_ViewBinding implements Unbinder {
  public PictureCropActivity target;

  @UiThread
  public PictureCropActivity_ViewBinding(PictureCropActivity target) {
    // Uses the window's decor view as root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PictureCropActivity_ViewBinding(PictureCropActivity target, View source) {
    this.target = target;

    target.mImageTouchView = Utils.findRequiredViewAsType(source, R.id.itv, "field 'mImageTouchView'", ImageTouchView.class);
    target.mRectFrameView = Utils.findRequiredViewAsType(source, R.id.rfv, "field 'mRectFrameView'", RectFrameView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PictureCropActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageTouchView = null;
    target.mRectFrameView = null;
  }
}
