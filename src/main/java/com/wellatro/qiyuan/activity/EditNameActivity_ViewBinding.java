/*
 * Binds EditNameActivity's name field and confirm button from the given root view and routes
 * button clicks to the no-argument onViewClicked. unbind clears both fields and the listener, and
 * a second unbind throws IllegalStateException.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class EditNameActivity_ViewBinding implements Unbinder {
  public EditNameActivity target;

  public View viewBtnSure;

  @UiThread
  public EditNameActivity_ViewBinding(EditNameActivity target) {
    // Searches the whole window's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditNameActivity_ViewBinding(final EditNameActivity target, View source) {
    this.target = target;

    View view;
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onViewClicked'");
    target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", Button.class);
    viewBtnSure = view;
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
    EditNameActivity target = this.target;
    // A null target means unbind already ran, so the repeat call is rejected before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtName = null;
    target.mBtnSure = null;

    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
  }
}
