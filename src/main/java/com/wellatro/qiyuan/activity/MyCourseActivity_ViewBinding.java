/*
 * Binds MyCourseActivity's four tab labels and four underline views to its fields and routes
 * clicks on the four tab layouts to the activity's onViewClicked through debouncing listeners. The
 * layouts are kept in this binding's own fields only so unbind can detach their listeners. unbind
 * then nulls the activity fields and these references, and throws if the binding was already
 * cleared.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class MyCourseActivity_ViewBinding implements Unbinder {
    public MyCourseActivity target;

    /**
     * Clickable tab containers; they get a listener but no activity field.
     */
    public View allLayoutView;
    public View learningLayoutView;
    public View noClassLayoutView;
    public View classEndedLayoutView;

    @UiThread
    public MyCourseActivity_ViewBinding(MyCourseActivity target) {
        // Searches the whole window, starting from its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCourseActivity_ViewBinding(final MyCourseActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing and names the field in the error; labels are
        // cast to TextView, while underlines stay plain View.
        target.mTvAllName = Utils.findRequiredViewAsType(source, R.id.tv_all_name, "field 'mTvAllName'", TextView.class);
        target.mViewAll = Utils.findRequiredView(source, R.id.view_all, "field 'mViewAll'");
        target.mTvLearningName = Utils.findRequiredViewAsType(source, R.id.tv_learning_name, "field 'mTvLearningName'", TextView.class);
        target.mViewLearning = Utils.findRequiredView(source, R.id.view_learning, "field 'mViewLearning'");
        target.mTvNoClassName = Utils.findRequiredViewAsType(source, R.id.tv_no_class_name, "field 'mTvNoClassName'", TextView.class);
        target.mViewNoClass = Utils.findRequiredView(source, R.id.view_no_class, "field 'mViewNoClass'");
        target.mTvClassEndedName = Utils.findRequiredViewAsType(source, R.id.tv_class_ended_name, "field 'mTvClassEndedName'", TextView.class);
        target.mViewClassEnded = Utils.findRequiredView(source, R.id.view_class_ended, "field 'mViewClassEnded'");
        allLayoutView = Utils.findRequiredView(source, R.id.ll_all_layout, "method 'onViewClicked'");
        // The listener drops rapid repeat clicks, then forwards the clicked layout to
        // onViewClicked, where its id selects the tab.
        allLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        learningLayoutView = Utils.findRequiredView(source, R.id.ll_learning_layout, "method 'onViewClicked'");
        learningLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        noClassLayoutView = Utils.findRequiredView(source, R.id.ll_no_class_layout, "method 'onViewClicked'");
        noClassLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        classEndedLayoutView = Utils.findRequiredView(source, R.id.ll_class_ended_layout, "method 'onViewClicked'");
        classEndedLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MyCourseActivity target = this.target;
        // Clearing target first makes any later call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAllName = null;
        target.mViewAll = null;
        target.mTvLearningName = null;
        target.mViewLearning = null;
        target.mTvNoClassName = null;
        target.mViewNoClass = null;
        target.mTvClassEndedName = null;
        target.mViewClassEnded = null;

        // Detaching the listeners drops the anonymous classes' references to the activity.
        allLayoutView.setOnClickListener(null);
        allLayoutView = null;
        learningLayoutView.setOnClickListener(null);
        learningLayoutView = null;
        noClassLayoutView.setOnClickListener(null);
        noClassLayoutView = null;
        classEndedLayoutView.setOnClickListener(null);
        classEndedLayoutView = null;
    }
}
