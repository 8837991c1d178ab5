/*
 * Wires views from the course detail layout into fields of CourseDetailActivity and routes clicks
 * on three of them to its onViewClicked. The one-argument constructor passes the window's decor
 * view as the lookup root, and the two-argument constructor does the lookups. It also keeps the
 * three clickable views so that unbind can detach their listeners. unbind nulls every field it
 * filled, and it can run only once per binding.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.RoundTextView;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class CourseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, so a null value marks the bindings as already
   * cleared.
   */
  public CourseDetailActivity target;

  /**
   * Kept only so unbind can remove its listener: ll_in_report is bound for its click alone and has
   * no field on the activity.
   */
  public View inReportView;

  public View replayView;

  public View toFinishView;

  @UiThread
  public CourseDetailActivity_ViewBinding(CourseDetailActivity target) {
    // Searching from the decor view covers the whole window, so every id in the activity's content
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailActivity_ViewBinding(final CourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRtvTab = Utils.findRequiredViewAsType(source, R.id.rtv_tab, "field 'mRtvTab'", RoundTextView.class);
    target.mTvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'mTvCourseName'", TextView.class);
    target.mTvCourseDate = Utils.findRequiredViewAsType(source, R.id.tv_course_date, "field 'mTvCourseDate'", TextView.class);
    target.mRivAvatar = Utils.findRequiredViewAsType(source, R.id.riv_avatar, "field 'mRivAvatar'", RoundedImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLLObjectivesLayout = Utils.findRequiredViewAsType(source, R.id.ll_objectives_layout, "field 'mLLObjectivesLayout'", LinearLayout.class);
    target.mTvObjectives = Utils.findRequiredViewAsType(source, R.id.tv_objectives, "field 'mTvObjectives'", TextView.class);
    target.mLLTaskLayout = Utils.findRequiredViewAsType(source, R.id.ll_task_layout, "field 'mLLTaskLayout'", LinearLayout.class);
    // The view is fetched untyped first because the same instance is needed three ways: cast into
    // the typed field, kept for unbind, and given the click listener. The description string names
    // the field and method in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.rtv_replay, "field 'mRtvReplay' and method 'onViewClicked'");
    target.mRtvReplay = Utils.castView(view, R.id.rtv_replay, "field 'mRtvReplay'", RoundTextView.class);
    replayView = view;
    // The debouncing listener suppresses rapid repeat taps before forwarding the view to
    // onViewClicked, which tells the three targets apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_to_finish, "field 'mRtvToFinish' and method 'onViewClicked'");
    target.mRtvToFinish = Utils.castView(view, R.id.rtv_to_finish, "field 'mRtvToFinish'", RoundTextView.class);
    toFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvReport = Utils.findRequiredViewAsType(source, R.id.iv_report, "field 'mIvReport'", ImageView.class);
    target.mTvReportName = Utils.findRequiredViewAsType(source, R.id.tv_report_name, "field 'mTvReportName'", TextView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mLlYanshenLayout = Utils.findRequiredViewAsType(source, R.id.ll_yanshen_layout, "field 'mLlYanshenLayout'", LinearLayout.class);
    // Only the click is bound here, so unlike the replay and finish buttons no activity field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.ll_in_report, "method 'onViewClicked'");
    inReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRtvTab = null;
    target.mTvCourseName = null;
    target.mTvCourseDate = null;
    target.mRivAvatar = null;
    target.mTvName = null;
    target.mLLObjectivesLayout = null;
    target.mTvObjectives = null;
    target.mLLTaskLayout = null;
    target.mRtvReplay = null;
    target.mRtvToFinish = null;
    target.mIvReport = null;
    target.mTvReportName = null;
    target.mRv = null;
    target.mLlYanshenLayout = null;

    // The anonymous listeners hold the activity through target, so they are removed before the
    // view references are dropped; views that outlive the binding then no longer point at the
    // activity.
    replayView.setOnClickListener(null);
    replayView = null;
    toFinishView.setOnClickListener(null);
    toFinishView = null;
    inReportView.setOnClickListener(null);
    inReportView = null;
  }
}
