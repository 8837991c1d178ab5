/*
 * Shows the courses for a selectable period and lets the user ask for leave on a course. initData
 * sizes the top spacer, builds the adapter over courseList and fires the first loadCourseList.
 * Pull-to-refresh, the filter popup, event codes 2 and 3, and un-hiding the fragment before any
 * successful load all call loadCourseList again with the current dateType. Each success refills
 * courseList in place and calls notifyDataSetChanged, while a leave request restyles only the
 * tapped button.
 */
package com.wellatro.qiyuan.fragment;

import androidx.annotation.Nullable;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import app.aop.SingleClick;
import app.base.BaseFragment;
import app.network.LoadingObserver;
import app.network.ApiClient;
import app.network.util.RxSchedulers;
import app.network2.ScreenArea;
import app.network2.ToastUtils;
import app.popup.AskForLeavePopup;
import app.popup.ClassSwitchDatePopup;
import app.api.ApiService;
import app.model.TaggedValue;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.wellatro.qiyuan.R;
import com.wellatro.qiyuan.activity.CourseDetailActivity;
import com.wellatro.qiyuan.adapter.ClassScheduleAdapter;
import com.wellatro.qiyuan.base.APP;
import com.wellatro.qiyuan.bean.BaseBean;
import com.wellatro.qiyuan.bean.ClassScheduleBean;
import com.wellatro.qiyuan.bean.CourseBean;
import com.wellatro.qiyuan.view.EmptyView;
import com.wellatro.qiyuan.widget.RoundTextView;

import java.util.ArrayList;
import java.util.List;

public class ClassScheduleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.view)
    public View view;
    @BindView(R.id.tv_date_title)
    public TextView mTvDateTitle;
    @BindView(R.id.tv_date)
    public TextView mTvDate;
    @BindView(R.id.refresh)
    public SwipeRefreshLayout mRefresh;
    @BindView(R.id.rv)
    public RecyclerView mRV;
    /**
     * Period sent with the schedule request: 1, 2 or 3 from the filter popup, titled this week,
     * this month and this quarter; it starts at 1.
     */
    public int dateType = 1;
    /**
     * Assigned once in initData and afterwards only cleared and refilled, so the adapter and the
     * click handlers keep reading the same list.
     */
    public List<CourseBean> courseList;
    public ClassScheduleAdapter adapter;
    /**
     * Created on the first leave click and then reused; its listener is replaced on every click so
     * it targets the row that was tapped.
     */
    public AskForLeavePopup leavePopup;
    public EmptyView emptyView;

    public static ClassScheduleFragment newInstance() {
        return new ClassScheduleFragment();
    }


    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Sets the spacer view's height from ScreenArea.getStatusBarHeight before the list is
        // built.
        view.getLayoutParams().height = ScreenArea.getStatusBarHeight(context);

        // courseList has to exist before initView passes it to the adapter and before
        // loadCourseList fills it.
        courseList = new ArrayList<>();
        initView();
        loadCourseList();
    }

    private void initView() {
        mRefresh.setColorSchemeResources(R.color.main_color_tone);
        mRefresh.setOnRefreshListener(this);
        mRV.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ClassScheduleAdapter(context, courseList);
        emptyView = new EmptyView(context);
        adapter.setEmptyView(emptyView);
        //课程详情页
        mRV.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            @SingleClick
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes courseList directly, so the list and the adapter rows have to
                // stay in step.
                CourseDetailActivity.launch(context, courseList.get(position).getCourseid());
            }
        });
        //请假
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            @SingleClick
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (leavePopup == null)
                    leavePopup = new AskForLeavePopup(getActivity());
                // The listener captures this row's child view and course id; it is reset on each
                // click because one popup is shared by all rows.
                leavePopup.setListener(() -> {
                    // The child view is cast to RoundTextView, so the child that triggers this
                    // click must be of that type.
                    askForLeave((RoundTextView) view, courseList.get(position).getCourseid());
                });
                leavePopup.show();
            }
        });
    }

    //请假
    private void askForLeave(RoundTextView view, int courseId) {
        // Posts the course id to the leave URL from the app's base URL table; on success the
        // button is restyled in place and the list is not reloaded.
        ApiClient.getInstance().createService(ApiService.class)
                .askForLeave(APP.getInstance().getBaseUrl().leave.url, courseId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean>(context) {
                    @Override
                    public void onSuccess(BaseBean response) {
                        // Only code 200 counts as success; any other code shows the server message
                        // and leaves the button as it was.
                        if (response.getCode() == 200) {
                            view.getDelegate().setStrokeWidth(0);
                            view.getDelegate().setBackgroundColor(context.getResources().getColor(R.color.color_FA8C15));
                            view.setTextColor(context.getResources().getColor(R.color.white));
                            view.setText(context.getResources().getString(R.string.ask_for_leave_hint1));
                            // Disabling the button stops the same row from sending a second leave
                            // request.
                            view.setEnabled(false);
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }

    /**
     * Set only after a 200 response; onHiddenChanged reads it to retry when the fragment is shown
     * without data.
     */
    public boolean loaded;

    private void loadCourseList() {
        ApiClient.getInstance().createService(ApiService.class)
                .getClassSchedule(APP.getInstance().getBaseUrl().courselist.url, dateType)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new LoadingObserver<BaseBean<ClassScheduleBean>>(context, emptyView) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Stops the pull-to-refresh spinner on failure as well, otherwise it keeps
                        // spinning after an error.
                        if (mRefresh.isRefreshing())
                            mRefresh.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(BaseBean<ClassScheduleBean> response) {
                        if (mRefresh.isRefreshing())
                            mRefresh.setRefreshing(false);
                        if (response.getCode() == 200) {
                            loaded = true;
                            // The server title is wrapped in full-width parentheses, so a title X
                            // is shown as （X）.
                            mTvDate.setText(String.format("（%s）", response.getData().getTitle()));
                            // Clearing and then adding keeps the same list object that the adapter
                            // and the click handlers read.
                            courseList.clear();
                            courseList.addAll(response.getData().getList());
                            adapter.notifyDataSetChanged();
                        // An empty 200 response still clears the old rows and then switches the
                        // empty view to its no-class state.
                        if(courseList.isEmpty()){
                            emptyView.showEmpty(EmptyView.NOT_CLASS_DATA);
                        }
                        } else {
                            ToastUtils.show(response.getMsg());
                        }
                    }
                });
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_class_schedule;
    }

    @Override
    public void onRefresh() {
        loadCourseList();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads on being shown again only if no load has succeeded yet, so switching back does
        // not refetch data that is already loaded.
        if (!hidden && !loaded)
            loadCourseList();
    }

    @Override
    public void onEventMessage(TaggedValue tag) {
        // Code 2 resets the period to 1 and its title before reloading; code 3 reloads with the
        // current period; other codes are ignored.
        if (tag.getCode() == 2) {
            dateType = 1;
            mTvDateTitle.setText("本周课程");
            loadCourseList();
        } else if (tag.getCode() == 3) {
            loadCourseList();
        }
    }


    public ClassSwitchDatePopup filterPicker;

    @OnClick({R.id.iv_shaixuan})
    @SingleClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_shaixuan:
                // The popup and its listener are built once and reused on later clicks.
                if (filterPicker == null) {
                    filterPicker = new ClassSwitchDatePopup(getActivity());
                    filterPicker.setListener(type -> {

                        dateType = type;
                        // A type outside 1 to 3 still sets dateType and reloads, but leaves the
                        // title unchanged.
                        switch (type) {
                            case 1:
                                mTvDateTitle.setText("本周课程");
                                break;
                            case 2:
                                mTvDateTitle.setText("本月课程");
                                break;
                            case 3:
                                mTvDateTitle.setText("本季课程");
                                break;
                        }
                        loadCourseList();
                    });
                }
                filterPicker.show();
                break;
        }
    }

}
