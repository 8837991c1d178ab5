/*
 * Hosts four tab fragments in one container and switches between them from a bottom navigation
 * view. A fragment is created on its first tab click, added to the container once and recorded in
 * fragmentList. Switching then hides every other recorded fragment and shows the chosen one. On
 * state save, references to the created fragments are stored with the fragment manager and read
 * back in initData, which otherwise opens the home tab. Back presses and an event message with
 * code 1 can close the activity.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import app.base.AppConstants;
import app.base.BaseActivity;
import app.model.TaggedValue;
import app.network2.FileUtils;
import app.network2.StatusBarUtils;
import app.network2.ToastUtils;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.bean.BottomNavigationBean;
import com.wellatro.qiyuan.fragment.ClassScheduleNewFragment;
import com.wellatro.qiyuan.fragment.HomeFragment;
import com.wellatro.qiyuan.fragment.MineFragment;
import com.wellatro.qiyuan.fragment.ReportFragment;
import com.wellatro.qiyuan.widget.BottomNavigationView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity implements BottomNavigationView.OnItemClickListener {
    @BindView(R.id.bottom_nav)
    public BottomNavigationView mNavigation;

    public HomeFragment homeFragment;
    public MineFragment mineFragment;
    public ClassScheduleNewFragment classScheduleFragment;
    /**
     * Fragments already in the container; switchFragment hides every entry except the shown one.
     */
    public List<Fragment> fragmentList;
    public ReportFragment reportFragment;
    /**
     * Time in milliseconds of the last warning press; because it starts at 0, the first press
     * always just warns.
     */
    public long lastBackPressTime;

    /**
     * Used only on a fresh start: the home fragment is created, added and shown.
     */
    private void initHomeFragment() {
        homeFragment = HomeFragment.newInstance();
        showFragment(homeFragment);
        switchFragment(homeFragment);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        context.startActivity(intent);
    }

    private void showFragment(Fragment fragment) {
        // Skips fragments the manager already holds, so a tab clicked again is neither added nor
        // listed twice.
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment).commit();
            fragmentList.add(fragment);
        }
    }

    /**
     * Tracks a restored fragment without adding it again, since the manager has already put it
     * back; null means that tab was never opened before saving.
     */
    private void addFragment(Fragment fragment) {
        if (fragment != null) {
            fragmentList.add(fragment);
        }
    }

    private void switchFragment(Fragment showFragment) {
        // Each hide and the final show is its own committed transaction.
        for (Fragment fragment : fragmentList) {
            if (fragment != showFragment) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
        getSupportFragmentManager().beginTransaction().show(showFragment).commit();
    }

    // A second back press within two seconds closes the activity.
    @Override
    public void onBackPressed() {
        // Example: after a warning at 10000 ms, a press at 11500 gives 1500 and finishes; a press
        // at 12500 gives 2500, warns again and resets the time.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(getResources().getString(R.string.exit_msg));
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only tabs that were opened have a fragment to save; these keys must match the ones read
        // in initData.
        if (homeFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment_home", homeFragment);
        }
        if (classScheduleFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment_class_schedule", classScheduleFragment);
        }
        if (reportFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment_report", reportFragment);
        }
        if (mineFragment != null) {
            getSupportFragmentManager().putFragment(outState, "fragment_mine", mineFragment);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkText(this);
        // Must exist before initHomeFragment or addFragment use it.
        fragmentList = new ArrayList<>();
        List<BottomNavigationBean> list = new ArrayList<>();
        list.add(new BottomNavigationBean(R.drawable.icon_nav0_select, R.drawable.icon_nav0_un_select, R.string.nav0));
        list.add(new BottomNavigationBean(R.drawable.icon_nav1_select, R.drawable.icon_nav1_un_select, R.string.nav1));
        list.add(new BottomNavigationBean(R.drawable.icon_nav2_select, R.drawable.icon_nav2_un_select, R.string.nav2));
        list.add(new BottomNavigationBean(R.drawable.icon_nav3_select, R.drawable.icon_nav3_un_select, R.string.nav3));
        mNavigation.setData(list);
        mNavigation.setOnBottomNavigationClickListener(this);

        // No switch is made on restore; which fragments are hidden comes from the fragment
        // manager's own saved state.
        if (savedInstanceState != null) {
            homeFragment = (HomeFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment_home");
            classScheduleFragment = (ClassScheduleNewFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment_class_schedule");
            reportFragment = (ReportFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment_report");
            mineFragment = (MineFragment) getSupportFragmentManager().getFragment(savedInstanceState, "fragment_mine");
            addFragment(homeFragment);
            addFragment(classScheduleFragment);
            addFragment(reportFragment);
            addFragment(mineFragment);
        } else {
            initHomeFragment();
        }

        // Runs on every start, restored or not.
        FileUtils.createDir(AppConstants.TEMP_DIR);
    }

    @Override
    public void onTabClick(int checkedPosition) {
        // Cases 0 to 3 each create their fragment on the first click and reuse it afterwards; any
        // other position does nothing.
        switch (checkedPosition) {
            case 0:
                if (homeFragment == null) {
                    homeFragment = HomeFragment.newInstance();
                }
                showFragment(homeFragment);
                switchFragment(homeFragment);
                break;
            case 1:
                if (classScheduleFragment == null) {
                    classScheduleFragment = ClassScheduleNewFragment.newInstance();
                }
                showFragment(classScheduleFragment);
                switchFragment(classScheduleFragment);
                break;
            case 2:
                if (reportFragment == null) {
                    reportFragment = ReportFragment.newInstance();
                }
                showFragment(reportFragment);
                switchFragment(reportFragment);
                break;
            case 3:
                if (mineFragment == null) {
                    mineFragment = MineFragment.newInstance();
                }
                showFragment(mineFragment);
                switchFragment(mineFragment);
                break;
        }
    }

    @Override
    public void onEventMessage(TaggedValue message) {
        // Only code 1 finishes the activity; other messages are ignored here.
        if (message.getCode() == 1) {
            finish();
        }
    }
}
