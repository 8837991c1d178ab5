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

/**
 * Connects CameraActivity's views to its fields and routes their clicks to onViewClicked. unbind
 * undoes both.
 */
public class CameraActivity_ViewBinding implements Unbinder {
  public CameraActivity target;

  public View view2131230945;

  public View view2131230960;

  public View view2131230979;

  public View view2131230980;

  public View view2131230949;

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraActivity_ViewBinding(CameraActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is of another type, naming the field in the message.
    target.mPreviewLayout = Utils.findRequiredViewAsType(source, R.id.camera_preview_layout, "field 'mPreviewLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // Kept so unbind can remove the listener from this exact view.
    view2131230945 = view;
    // Debounced listener: a rapid repeat click, even on another bound view, is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_flash, "field 'mIvFlash' and method 'onViewClicked'");
    target.mIvFlash = Utils.castView(view, R.id.iv_flash, "field 'mIvFlash'", ImageView.class);
    view2131230960 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sure, "field 'mIvSure' and method 'onViewClicked'");
    target.mIvSure = Utils.castView(view, R.id.iv_sure, "field 'mIvSure'", ImageView.class);
    view2131230979 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_take_photo, "field 'mIvTakePhoto' and method 'onViewClicked'");
    target.mIvTakePhoto = Utils.castView(view, R.id.iv_take_photo, "field 'mIvTakePhoto'", ImageView.class);
    view2131230980 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_camera, "field 'mIvCamera' and method 'onViewClicked'");
    target.mIvCamera = Utils.castView(view, R.id.iv_camera, "field 'mIvCamera'", ImageView.class);
    view2131230949 = view;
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
    // A second unbind is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so later use of this binding cannot reach the activity.
    this.target = null;

    target.mPreviewLayout = null;
    target.mIvBack = null;
    target.mIvFlash = null;
    target.mIvSure = null;
    target.mIvTakePhoto = null;
    target.mIvCamera = null;
    target.mFLTakeLayout = null;

    // Listeners are removed so the views stop holding references back to the activity.
    view2131230945.setOnClickListener(null);
    view2131230945 = null;
    view2131230960.setOnClickListener(null);
    view2131230960 = null;
    view2131230979.setOnClickListener(null);
    view2131230979 = null;
    view2131230980.setOnClickListener(null);
    view2131230980 = null;
    view2131230949.setOnClickListener(null);
    view2131230949 = null;
  }
}
