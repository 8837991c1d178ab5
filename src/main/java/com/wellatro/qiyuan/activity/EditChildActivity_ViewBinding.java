/*
 * Connects the EditChildActivity layout to the activity. The constructor finds each view by id
 * under the given root and stores five of them in the activity's fields. It attaches click
 * listeners to eight views, and every one calls the single onViewClicked(View), so the activity
 * must tell them apart by the clicked view's id. Views that carry a listener are also kept in this
 * object's own fields so unbind can detach them, and unbind may succeed only once per instance.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class EditChildActivity_ViewBinding implements Unbinder {
  public EditChildActivity target;

  /**
   * These fields hold every view that got a listener, including the three image views and the
   * complete button the activity keeps no field for, so unbind can reach them.
   */
  public View viewRivChildAvatar;

  public View viewTvChildSex;

  public View viewTvChildBirthday;

  public View viewTvChildGuanxi;

  public View viewIvChildSex;

  public View viewIvChildBirthday;

  public View viewIvChildGuanxi;

  public View viewTvComplete;

  @UiThread
  public EditChildActivity_ViewBinding(EditChildActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set or
    // the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditChildActivity_ViewBinding(final EditChildActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is absent, and
    // castView on the next line throws if the view is not a RoundedImageView, so a layout mismatch
    // fails at bind time.
    view = Utils.findRequiredView(source, R.id.riv_child_avatar, "field 'mRivChildAvatar' and method 'onViewClicked'");
    target.mRivChildAvatar = Utils.castView(view, R.id.riv_child_avatar, "field 'mRivChildAvatar'", RoundedImageView.class);
    viewRivChildAvatar = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one has
    // been reset on the main thread; the raw view is forwarded unchanged.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mEtChildName = Utils.findRequiredViewAsType(source, R.id.et_child_name, "field 'mEtChildName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_child_sex, "field 'mTvChildSex' and method 'onViewClicked'");
    target.mTvChildSex = Utils.castView(view, R.id.tv_child_sex, "field 'mTvChildSex'", TextView.class);
    viewTvChildSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_child_birthday, "field 'mTvChildBirthday' and method 'onViewClicked'");
    target.mTvChildBirthday = Utils.castView(view, R.id.tv_child_birthday, "field 'mTvChildBirthday'", TextView.class);
    viewTvChildBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_child_guanxi, "field 'mTvChildGuanxi' and method 'onViewClicked'");
    target.mTvChildGuanxi = Utils.castView(view, R.id.tv_child_guanxi, "field 'mTvChildGuanxi'", TextView.class);
    viewTvChildGuanxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on the views are bound only for clicks; the activity holds no reference to them.
    view = Utils.findRequiredView(source, R.id.iv_child_sex, "method 'onViewClicked'");
    viewIvChildSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_child_birthday, "method 'onViewClicked'");
    viewIvChildBirthday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_child_guanxi, "method 'onViewClicked'");
    viewIvChildGuanxi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_complete, "method 'onViewClicked'");
    viewTvComplete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the null check reject a repeated unbind with
    // IllegalStateException before anything is changed.
    EditChildActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivChildAvatar = null;
    target.mEtChildName = null;
    target.mTvChildSex = null;
    target.mTvChildBirthday = null;
    target.mTvChildGuanxi = null;

    // Each anonymous listener references the activity, so listeners are removed before the view
    // references are dropped; otherwise the views would keep the activity reachable.
    viewRivChildAvatar.setOnClickListener(null);
    viewRivChildAvatar = null;
    viewTvChildSex.setOnClickListener(null);
    viewTvChildSex = null;
    viewTvChildBirthday.setOnClickListener(null);
    viewTvChildBirthday = null;
    viewTvChildGuanxi.setOnClickListener(null);
    viewTvChildGuanxi = null;
    viewIvChildSex.setOnClickListener(null);
    viewIvChildSex = null;
    viewIvChildBirthday.setOnClickListener(null);
    viewIvChildBirthday = null;
    viewIvChildGuanxi.setOnClickListener(null);
    viewIvChildGuanxi = null;
    viewTvComplete.setOnClickListener(null);
    viewTvComplete = null;
  }
}
