/*
 * Binds CameraActivity's views from a root view into its fields and routes clicks on the five
 * buttons to onViewClicked. Each clickable view is kept in its own field so unbind can detach its
 * listener later. unbind also nulls every field it set and may run only once per binding. Required
 * lookups throw with the given field description when an id is missing from the layout.
 */
package com.wellatro.qiyuan.picture;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind checks it and throws.
   */
  public CameraActivity target;

  public View viewIvBack;

  public View viewIvFlash;

  public View viewIvSure;

  public View viewIvTakePhoto;

  public View viewIvCamera;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // Searches the whole window through its decor view, so it must run after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    View view;
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
    // The description string is what the exception reports if the id is absent or the view has the
    // wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    viewIvBack = view;
    // Debouncing listeners share one gate, so a rapid repeat click on any of these buttons is
    // dropped before it reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'mIvFlash' and method 'onViewClicked'");
    target.mIvFlash = Utils.castView(view, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
    viewIvFlash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sure, "field 'mIvSure' and method 'onViewClicked'");
    target.mIvSure = Utils.castView(view, R.id.iv_sure, "field 'mIvSure'", ImageView.class);
    viewIvSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'mIvTakePhoto' and method 'onViewClicked'");
    target.mIvTakePhoto = Utils.castView(view, R.id.iv_take_photo, "field 'mIvTakePhoto'", ImageView.class);
    viewIvTakePhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mIvCamera' and method 'onViewClicked'");
    target.mIvCamera = Utils.castView(view, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    viewIvCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mFLTakeLayout = Utils.findRequiredViewAsType(source, R.id.fl_take_layout, "field 'mFLTakeLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CameraActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the references already nulled
    // below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreviewLayout = null;
    target.mIvBack = null;
    target.mIvFlash = null;
    target.mIvSure = null;
    target.mIvTakePhoto = null;
    target.mIvCamera = null;
    target.mFLTakeLayout = null;

    // Clearing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvFlash.setOnClickListener(null);
    viewIvFlash = null;
    viewIvSure.setOnClickListener(null);
    viewIvSure = null;
    viewIvTakePhoto.setOnClickListener(null);
    viewIvTakePhoto = null;
    viewIvCamera.setOnClickListener(null);
    viewIvCamera = null;
  }
}
