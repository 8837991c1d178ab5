/*
 * Shows the user's courses under four tabs, each backed by a MyCourseFragment created with a type
 * number. A tab click highlights that tab's label and underline through selectTab and creates its
 * fragment on first use. The fragment is added once to the shared container and shown, while the
 * others listed in fragmentList are hidden. initData sets the title, picks up any fragments the
 * manager restored and opens the first tab.
 */
package com.wellatro.qiyuan.activity;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.BaseActivity;

import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.fragment.MyCourseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseActivity {

    @BindView(R.id.tv_all_name)
    public TextView mTvAllName;
    @BindView(R.id.view_all)
    public View mViewAll;
    @BindView(R.id.tv_learning_name)
    public TextView mTvLearningName;
    @BindView(R.id.view_learning)
    public View mViewLearning;
    @BindView(R.id.tv_no_class_name)
    public TextView mTvNoClassName;
    @BindView(R.id.view_no_class)
    public View mViewNoClass;
    @BindView(R.id.tv_class_ended_name)
    public TextView mTvClassEndedName;
    @BindView(R.id.view_class_ended)
    public View mViewClassEnded;

    public MyCourseFragment allFragment;
    public MyCourseFragment learningFragment;
    public MyCourseFragment noClassFragment;
    public MyCourseFragment classEndedFragment;
    /**
     * Fragments added to the container so far; on each switch every entry other than the shown one
     * is hidden.
     */
    public List<Fragment> fragmentList;

    /**
     * Starts this activity from any context; no extras are passed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyCourseActivity.class);
        context.startActivity(intent);
    }

    /**
     * The isAdded check means a restored or already opened fragment is neither added again nor
     * listed twice.
     */
    private void showFragment(Fragment fragment) {
        if (!fragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, fragment).commit();
            fragmentList.add(fragment);
        }
    }

    private void switchFragment(Fragment showFragment) {
        for (Fragment fragment : fragmentList) {
            if (fragment != showFragment) {
                getSupportFragmentManager().beginTransaction().hide(fragment).commit();
            }
        }
        // The show comes after the hides, each in its own committed transaction.
        getSupportFragmentManager().beginTransaction().show(showFragment).commit();
    }

    // Highlights the selected tab (1..4) and resets the others.
    private void selectTab(int index) {
        // Each pair sets a label color and an underline background; for index 2 only the learning
        // pair gets the main tone, and an index outside 1 to 4 leaves all eight reset.
        mTvAllName.setTextColor(getColorRes(index == 1 ? R.color.main_color_tone : R.color.color_424242));
        mViewAll.setBackgroundColor(getColorRes(index == 1 ? R.color.main_color_tone : R.color.transparent));
        mTvLearningName.setTextColor(getColorRes(index == 2 ? R.color.main_color_tone : R.color.color_424242));
        mViewLearning.setBackgroundColor(getColorRes(index == 2 ? R.color.main_color_tone : R.color.transparent));
        mTvNoClassName.setTextColor(getColorRes(index == 3 ? R.color.main_color_tone : R.color.color_424242));
        mViewNoClass.setBackgroundColor(getColorRes(index == 3 ? R.color.main_color_tone : R.color.transparent));
        mTvClassEndedName.setTextColor(getColorRes(index == 4 ? R.color.main_color_tone : R.color.color_424242));
        mViewClassEnded.setBackgroundColor(getColorRes(index == 4 ? R.color.main_color_tone : R.color.transparent));
    }

    @OnClick({R.id.ll_all_layout,
            R.id.ll_class_ended_layout,
            R.id.ll_learning_layout,
            R.id.ll_no_class_layout})
    @SingleClick
    public void onViewClicked(View view) {
        // Tab number and fragment type differ for two tabs: learning is tab 2 but type 3, and
        // noClass is tab 3 but type 2. The same mapping is used when restoring in initData, so
        // both places must change together.
        switch (view.getId()) {
            case R.id.ll_all_layout:
                selectTab(1);
                // Created on the first click only; later clicks reuse it.
                if (allFragment == null) {
                    allFragment = MyCourseFragment.newInstance(1);
                }
                showFragment(allFragment);
                switchFragment(allFragment);
                break;
            case R.id.ll_class_ended_layout:
                selectTab(4);
                if (classEndedFragment == null) {
                    classEndedFragment = MyCourseFragment.newInstance(4);
                }
                showFragment(classEndedFragment);
                switchFragment(classEndedFragment);
                break;
            case R.id.ll_learning_layout:
                selectTab(2);
                if (learningFragment == null) {
                    learningFragment = MyCourseFragment.newInstance(3);
                }
                showFragment(learningFragment);
                switchFragment(learningFragment);
                break;
            case R.id.ll_no_class_layout:
                selectTab(3);
                if (noClassFragment == null) {
                    noClassFragment = MyCourseFragment.newInstance(2);
                }
                showFragment(noClassFragment);
                switchFragment(noClassFragment);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_course;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        setTitleText(getStringRes(R.string.my_course_title));
        fragmentList = new ArrayList<>();
        // After recreation the manager has brought back the fragments added before; they are
        // tracked again under their tabs by type, so none is added twice or left shown.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyCourseFragment) {
                MyCourseFragment course = (MyCourseFragment) fragment;
                // Reads the type each fragment was created with; a type outside 1 to 4 leaves the
                // fragment listed but tied to no tab.
                int type = course.getArguments().getInt("in_type");
                if (type == 1) allFragment = course;
                if (type == 3) learningFragment = course;
                if (type == 2) noClassFragment = course;
                if (type == 4) classEndedFragment = course;
                fragmentList.add(course);
            }
        }
        // The first tab is selected after every start, restored or not.
        selectTab(1);
        if (allFragment == null) {
            allFragment = MyCourseFragment.newInstance(1);
        }
        showFragment(allFragment);
        switchFragment(allFragment);
    }
}
