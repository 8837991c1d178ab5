/*
 * Connects HomeFragment's annotated fields and click handler to views in its inflated layout, in
 * the manner of ButterKnife's generated bindings. The constructor looks up each required view by
 * id, stores it in the fragment's field, and routes clicks on the avatar, name and message views
 * to onViewClicked. It keeps those three click views so unbind can remove their listeners and then
 * null every field it set. unbind can run once; a second call throws.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.RoundedImageView;

public class HomeFragment_ViewBinding implements Unbinder {
    public HomeFragment target;

    public View avatarView;
    public View flNameView;
    public View flMessageView;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent, naming the field in the message, so a
        // layout that lacks a bound view fails here at binding time.
        target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
        target.mTvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'mTvChildName'", TextView.class);
        target.mIvChildMore = Utils.findRequiredViewAsType(source, R.id.iv_child_more, "field 'mIvChildMore'", ImageView.class);
        // The avatar is both a field and a click source, so it is found once as a plain View and
        // then cast for the field.
        view = Utils.findRequiredView(source, R.id.rtv_child_avatar, "field 'mRtvChildAvatar' and method 'onViewClicked'");
        target.mRtvChildAvatar = Utils.castView(view, R.id.rtv_child_avatar, "field 'mRtvChildAvatar'", RoundedImageView.class);
        avatarView = view;
        // Clicks go through ButterKnife's DebouncingOnClickListener, which drops a click arriving
        // right after another before passing it to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvMessageHint = Utils.findRequiredViewAsType(source, R.id.iv_message_hint, "field 'mIvMessageHint'", ImageView.class);
        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
        target.mRefresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'mRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.fl_name, "method 'onViewClicked'");
        flNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_message, "method 'onViewClicked'");
        flMessageView = view;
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
        HomeFragment target = this.target;
        // target is cleared before the fields, so a repeated unbind sees null here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.view = null;
        target.mTvChildName = null;
        target.mIvChildMore = null;
        target.mRtvChildAvatar = null;
        target.mIvMessageHint = null;
        target.mRv = null;
        target.mRefresh = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // back into the fragment.
        avatarView.setOnClickListener(null);
        avatarView = null;
        flNameView.setOnClickListener(null);
        flNameView = null;
        flMessageView.setOnClickListener(null);
        flMessageView = null;
    }
}
