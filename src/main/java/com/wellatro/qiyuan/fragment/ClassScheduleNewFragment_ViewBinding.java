/*
 * Binds the month-schedule fragment's views by id and routes both arrow icons to onViewClicked;
 * unbind nulls the fields, detaches both listeners and may run only once.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class ClassScheduleNewFragment_ViewBinding implements Unbinder {
    public ClassScheduleNewFragment target;

    public View viewIvDateRight;

    public View viewIvDateLeft;

    @UiThread
    public ClassScheduleNewFragment_ViewBinding(final ClassScheduleNewFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups throw, naming the field, when the id is missing from the inflated
        // layout.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.mFlDateLayout = Utils.findRequiredViewAsType(source, R.id.fl_date_layout, "field 'mFlDateLayout'", FrameLayout.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        // The right arrow is both a field and a click target, so it is found once, cast to
        // ImageView and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_date_right, "field 'ivDateRight' and method 'onViewClicked'");
        target.ivDateRight = Utils.castView(view, R.id.iv_date_right, "field 'ivDateRight'", ImageView.class);
        viewIvDateRight = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling onViewClicked with
        // the clicked view, whose id picks the direction.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        // The left arrow has no field on the fragment; only this binding keeps it, so that its
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.iv_date_left, "method 'onViewClicked'");
        viewIvDateLeft = view;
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
        ClassScheduleNewFragment target = this.target;
        // Clearing target before resetting the fields makes a second unbind throw instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.mFlDateLayout = null;
        target.mTvDate = null;
        target.ivDateRight = null;
        target.mRv = null;
        target.mRefresh = null;

        // Removing both listeners drops the references they hold to the fragment.
        viewIvDateRight.setOnClickListener(null);
        viewIvDateRight = null;
        viewIvDateLeft.setOnClickListener(null);
        viewIvDateLeft = null;
    }
}
