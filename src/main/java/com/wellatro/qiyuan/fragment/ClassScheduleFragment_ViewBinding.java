/*
 * Binds the fragment's views by id and wires the filter icon to onViewClicked; unbind reverses
 * this and may run only once.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;

public class ClassScheduleFragment_ViewBinding implements Unbinder {
    public ClassScheduleFragment target;

    public View viewIvShaixuan;

    @UiThread
    public ClassScheduleFragment_ViewBinding(final ClassScheduleFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws, naming the field, if the id is missing from the layout, and
        // the typed lookups also check the view class.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.mTvDateTitle = Utils.findRequiredViewAsType(source, R.id.tv_date_title, "field 'mTvDateTitle'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'mTvDate'", TextView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        target.mRV = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRV'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.iv_shaixuan, "method 'onViewClicked'");
        viewIvShaixuan = view;
        // DebouncingOnClickListener drops rapid repeat clicks before passing the click to
        // onViewClicked.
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
        ClassScheduleFragment target = this.target;
        // Clearing target first makes a second unbind throw instead of nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.view = null;
        target.mTvDateTitle = null;
        target.mTvDate = null;
        target.mRefresh = null;
        target.mRV = null;

        // The listener captures the fragment, so removing it drops the last reference this binding
        // holds back to it.
        viewIvShaixuan.setOnClickListener(null);
        viewIvShaixuan = null;
    }
}
