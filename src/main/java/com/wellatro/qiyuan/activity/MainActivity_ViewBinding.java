/*
 * Binds MainActivity's bottom navigation view from the layout into its mNavigation field and
 * clears that field again on unbind, which throws if called a second time.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.widget.BottomNavigationView;

public class MainActivity_ViewBinding implements Unbinder {
    public MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id; the found view is cast to
        // BottomNavigationView.
        target.mNavigation = Utils.findRequiredViewAsType(source, R.id.bottom_nav, "field 'mNavigation'", BottomNavigationView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigation = null;
    }
}
